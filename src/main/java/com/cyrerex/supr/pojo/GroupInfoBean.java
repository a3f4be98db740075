/*
 * Holds a replaceable list of GroupMember entries through a plain getter and setter.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class GroupInfoBean extends BaseModel {

    /**
     * Fixed serialization version id; changing it breaks reading older serialized copies.
     */
    private static final long serialVersionUID = 9067674154896385265L;

    private List<GroupMember> datas;

    public List<GroupMember> getDatas() {
        return datas;
    }

    public void setDatas(List<GroupMember> datas) {
        this.datas = datas;
    }

}
