package com.dz.basic.bean;

public class NetWorkSpeedInfo {
    public long speed = 0; //网络实时下载速度
    public long hadFinishedBytes = 0; //已下载长度
    /**
     * Starts at 1024, not 0, so a percentage computed before the real size is assigned has a
     * nonzero divisor.
     */
    public long totalBytes = 1024;//下载文件总大小
    public int networkType = 0;//网络类型
    public int downloadPercent = 0;//下载进度百分比
}
