package cn.melbelia.zhgj.dto;

/** The app only checks that the banner call succeeds. */
public class BannerDto {
}
