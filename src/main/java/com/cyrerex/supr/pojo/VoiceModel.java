/*
 * Holds one voice recording's id, creation date, duration, status, file name and path, plus
 * download progress as size and count.
 */
package com.cyrerex.supr.pojo;

public class VoiceModel {
    long voiceId,createDate,duration;
    int VoiceStatus;
    String fileName,filePath;
    long size;//已下载数据
    long count;//文件总大小

    public long getDuration() {
        return duration;
    }

    public long getCreateDate() {
        return createDate;
    }

    public long getSize() {
        return size;
    }

    /**
     * Only size, count and the status can be changed after loading; the other fields have no
     * setters.
     */
    public void setSize(long size) {
        this.size = size;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public int getVoiceStatus() {
        return VoiceStatus;
    }

    public long getVoiceId() {
        return voiceId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * getStatus and getVoiceStatus read the same VoiceStatus field, and setStatus writes it, so
     * both getters always agree.
     */
    public int getStatus() {
        return VoiceStatus;
    }
    public void setStatus(int status) {
        this.VoiceStatus = status;
    }
}
