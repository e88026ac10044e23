package com.bytedance.sdk.openadsdk.core.ugeno.layout;

import com.bytedance.sdk.openadsdk.core.model.AdData;

/**
 * Stand-in for the Pangle ad SDK's UGen TemplateProvider: a source of layout template text.
 */
public abstract class TemplateProvider {
    protected abstract String getTemplate(AdData data, int kind, int index);
}
