/*
 * Collects the path, name and preview fields an upload reply may carry, all as strings.
 */
package com.prisalio.yhd.bean;

public class UploadResponse {
    public String path;
    public String type;
    public String ext;
    public String fileName;
    public String name;
    public String savePath;
    public String show_voice;
    public String video;
    public String showpath;
    public String showvideo;
    /**
     * showPath and showpath are distinct fields, since Java names are case-sensitive, and each is
     * filled on its own.
     */
    public String showPath;
    public String videoThumb;
    //预览路径
    public String url;
    public String video_Thumb;
    public String id;
    public String video_Thumb_id;
    public String voice;
    //自己组装
    public String show_video_Thumb;
    // 阿里云 的图片路径
    public String aliyunPath;
}
