package com.bytedance.sdk.openadsdk.core.model;

/**
 * Stand-in for the Pangle ad SDK's AdData model: the ad a template is chosen for. FlexTemplateSource
 * only passes it through, so it has no members.
 */
public class AdData {
}
