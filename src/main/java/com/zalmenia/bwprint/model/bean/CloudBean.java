/*
 * Holds one cloud label list entry as five string fields. Each setter passes its argument through
 * StringUtils.unicodeToUtf8 and stores the result, and each getter returns the stored value
 * unchanged, so what is read back is the converted form rather than the raw input.
 */
package com.zalmenia.bwprint.model.bean;

import com.zalmenia.bwprint.utils.StringUtils;

/**
 * desc 云标签列表bean
 */
public class CloudBean {

    /**
     * Every field stays null until its setter runs.
     */
    private String id;
    private String name;
    private String createtime;
    private String type;
    private String scontent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = StringUtils.unicodeToUtf8(id);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = StringUtils.unicodeToUtf8(name);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = StringUtils.unicodeToUtf8(type);
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = StringUtils.unicodeToUtf8(createtime);
    }

    public String getScontent() {
        return scontent;
    }

    public void setScontent(String scontent) {
        this.scontent = StringUtils.unicodeToUtf8(scontent);
    }
}
