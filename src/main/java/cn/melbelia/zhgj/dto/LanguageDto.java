/*
 * Holds an id, display text and a check flag; the two-argument constructor leaves check false.
 */
package cn.melbelia.zhgj.dto;

public class LanguageDto {
    public int id;
    public String text;
    public boolean check;

    public LanguageDto(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public LanguageDto(int id, String text, boolean check) {
        this.id = id;
        this.text = text;
        this.check = check;
    }
}
