/*
 * Public holder for a real-name result, with the authenStatus code and the UserAuthen details.
 */
package com.pelterel.account.net.datasource.verified;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.net.beans.UserAuthen;

public class UserAuthenData extends AbstractNetData {
    public Integer authenStatus;
    public UserAuthen userAuthen;
}
