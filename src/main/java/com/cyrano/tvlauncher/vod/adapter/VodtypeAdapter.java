package com.cyrano.tvlauncher.vod.adapter;

import com.cyrano.tvlauncher.vod.domain.VodDataInfo;

import java.util.ArrayList;
import java.util.List;

/** The videos the grid shows, shared so that a failed load can empty the grid in place. */
public class VodtypeAdapter {
    public static List<VodDataInfo> vodDatas = new ArrayList<>();
}
