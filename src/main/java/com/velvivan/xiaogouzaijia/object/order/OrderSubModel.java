/*
 * A write-only order submission built up through setters. It carries the ffId, the dates, session,
 * submit token, remark, source and demand id, a deliver flag with an OrderDeliver, and the pets.
 * Each pet is an OrderSubPet holding its own OrderService list. Nothing here reads the fields, so
 * whatever sends this object must read them directly.
 */
package com.velvivan.xiaogouzaijia.object.order;

import java.util.List;

public class OrderSubModel {
    /**
     * Set independently of deliver; nothing here ties a flag value to deliver being null or not.
     */
    int deliverFlag;
    OrderDeliver deliver;
    int ffId;
    String session;
    String remark;
    String submitToken;
    List<OrderSubPet> pets;
    String source;
    String dateEnd;
    String dateStart;
    int demandId;

    public void setDeliverFlag(int deliverFlag) {
        this.deliverFlag = deliverFlag;
    }

    public void setDeliver(OrderDeliver deliver) {
        this.deliver = deliver;
    }

    public void setFfId(int ffId) {
        this.ffId = ffId;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSubmitToken(String submitToken) {
        this.submitToken = submitToken;
    }

    public void setPets(List<OrderSubPet> pets) {
        this.pets = pets;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

    public void setDateStart(String dateStart) {
        this.dateStart = dateStart;
    }

    public void setDemandId(int demandId) {
        this.demandId = demandId;
    }
}
