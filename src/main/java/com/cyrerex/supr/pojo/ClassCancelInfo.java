/*
 * BaseModel subclass that adds no fields, only its own serialVersionUID.
 */
package com.cyrerex.supr.pojo;

/**
 * 服务取消
 */
public class ClassCancelInfo extends BaseModel {
    private static final long serialVersionUID = 6748422253690775887L;
}
