/*
 * Three-level device catalogue: a category holds groups, and each group holds device types, each
 * with an int id and a name. Only the category's check flag and a group's type list can be changed
 * after the object is filled.
 */
package cn.melbelia.zhgj.dto;

import java.util.List;

/** A category (left column) with its groups (TypesBeanX), each listing device types. */
public class DeviceClassifyDto2 {
    private String name;
    private String image;
    private boolean check;
    private List<TypesBeanX> types;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public boolean isCheck() {
        return check;
    }

    /**
     * The only writable state of a category, for example to mark which one is selected.
     */
    public void setCheck(boolean check) {
        this.check = check;
    }

    public List<TypesBeanX> getTypes() {
        return types;
    }

    public static class TypesBeanX {
        private String name;
        private List<TypesBean> types;

        public String getName() {
            return name;
        }

        public List<TypesBean> getTypes() {
            return types;
        }

        public void setTypes(List<TypesBean> types) {
            this.types = types;
        }

        public static class TypesBean {
            /**
             * Kept as an int; DeviceClassifyList2Adapter turns it into a String before passing it
             * on, so 7 becomes "7".
             */
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
