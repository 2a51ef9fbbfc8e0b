package cn.sg.model.physical.rec;

import java.lang.reflect.Field;

/**
 * 记录基类：所有记录共有的 id 与名称，以及按字段名写值。
 */
public abstract class BaseRec {
    private long id;
    private String name;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    /**
     * Writes value into the field called field (the record's own field name, e.g. "v_pre"). The
     * value must fit the field's type after unboxing; an unknown name throws
     * IllegalArgumentException.
     */
    public void set(String field, Object value) {
        for (Class<?> c = getClass(); c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(field);
                f.setAccessible(true);
                f.set(this, value);
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(getClass().getSimpleName() + " has no field " + field);
    }
}
