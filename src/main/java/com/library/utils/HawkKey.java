/*
 * String key constants that other code shares so stored values are always read and written under
 * the same names.
 */
package com.library.utils;

public interface HawkKey {
    String USER_ACCOUNT = "hawk_user_account";
    String HAS_LOGIN = "hawk_has_login";
    String FIRST_INSTALL = "hawk_first_install";
    String SESSION_ID = "hawk_session_id";
    String USER = "hawk_user";
    String LOGIN_DTO = "hawk_login_dto";
    String ID = "hawk_id";
    String USER_LA = "hawk_user_la";
    String AVATAR = "hawk_avatar";
}
