package com.callaren.oneCore.inter;

/**
 * Stages of one download; progress and pause pass the current progress, finish the file path,
 * error only a tag.
 */
public interface DownloadInter {

    /**
     * 下载开始前调用
     */
    void before();

    /**
     * 下载中调用
     * @param progress 当前进度
     */
    void progress(int progress);

    /**
     * 下载暂停回调
     * @param progress 当前进度
     */
    void pause(int progress);

    /**
     * 下载完成回调
     * @param filePath 文件地址
     */
    void finish(String filePath);

    /**
     * 下载出错回调
     */
    void error(String tag);
}
