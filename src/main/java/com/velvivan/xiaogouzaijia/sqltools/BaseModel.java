/*
 * Gives persisted models a long id that LiteOrm assigns by auto-increment; subclasses inherit it
 * along with getId and setId.
 */
package com.velvivan.xiaogouzaijia.sqltools;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

public class BaseModel implements Serializable {
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    // 自增长 主键
    long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
