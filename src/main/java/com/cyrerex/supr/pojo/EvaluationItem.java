/*
 * Adds only a fixed serialVersionUID to BaseModel and declares no data of its own.
 */
package com.cyrerex.supr.pojo;

public class EvaluationItem extends BaseModel {
    private static final long serialVersionUID = 9067674154896385265L;
}
