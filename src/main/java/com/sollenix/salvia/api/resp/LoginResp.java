/*
 * Login result holding account info, a Person stored as birth, and a registration flag. Both
 * constructors leave birth null. The one-argument form also stores the given account info.
 */
package com.sollenix.salvia.api.resp;

import com.sollenix.salvia.entity.Person;
import com.sollenix.salvia.entity.UserAccountInfo;

//登录返回内容
public class LoginResp implements BirthdayResp {
    /**
     * Defaults to false until setIs_register is called.
     */
    private boolean is_register;
    private UserAccountInfo accountInfo;
    private Person birth;

    /**
     * Sets explicitly to null what Java would already default, so neither constructor sets birth.
     */
    public LoginResp() {
        this.accountInfo = null;
        this.birth = null;
    }

    public LoginResp(UserAccountInfo userAccountInfo) {
        this.accountInfo = userAccountInfo;
        this.birth = null;
    }

    public UserAccountInfo getAccountInfo() {
        return accountInfo;
    }

    public Person getBirth() {
        return birth;
    }

    /**
     * Getter for is_register, named without the usual get or is prefix.
     */
    public boolean is_register() {
        return is_register;
    }

    public void setAccountInfo(UserAccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void setBirth(Person birth) {
        this.birth = birth;
    }

    public void setIs_register(boolean is_register) {
        this.is_register = is_register;
    }
}
