/*
 * BaseModel subclass holding one boxed concernType, which reads back as null rather than 0 when
 * never set.
 */
package com.cyrerex.supr.pojo;

/**
 * 关注类型
 */
public class ConcernStatus extends BaseModel {

    private static final long serialVersionUID = 6336351283054367482L;
    private Integer concernType;

    public Integer getConcernType() {
        return concernType;
    }

    public void setConcernType(Integer concernType) {
        this.concernType = concernType;
    }

}
