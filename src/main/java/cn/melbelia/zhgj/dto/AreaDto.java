/*
 * Holds a city's name and its list of areas, each area carrying just a name; all fields are read
 * through getters only.
 */
package cn.melbelia.zhgj.dto;

import java.util.List;

/** A city (name) and its areas. */
public class AreaDto {
    private String name;
    private List<AreasEntity> areas;

    public String getName() {
        return name;
    }

    public List<AreasEntity> getAreas() {
        return areas;
    }

    public static class AreasEntity {
        private String name;

        public String getName() {
            return name;
        }
    }
}
