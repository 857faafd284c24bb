package net.nordario.resplashdemo.login;

import java.util.HashMap;

public interface OnLoginListener {

    /**
     *
     * @param token 可以调用是否登录
     * @param data 登录参数
     * @return   true 代表登录ok  否则会弹出对话框  显示失败信息，false为不消息
     */
    boolean onLogin(String token, HashMap<String,Object> data);

    boolean onRegister(UserInfo userInfo);

}
