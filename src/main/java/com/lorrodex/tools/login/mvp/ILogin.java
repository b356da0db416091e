/*
 * Callbacks through which the login presenter hands code-request and login results, success or
 * failure, back to its view.
 */
package com.lorrodex.tools.login.mvp;

import com.lorrodex.tools.base.IBase;
import com.lorrodex.tools.model.LoginModel;
import com.lorrodex.tools.model.ResultModel;

public interface ILogin extends IBase {

    void validateSuccess(ResultModel resultModel);

    void validateFailed(ResultModel resultModel);

    void loginSuccess(LoginModel loginModel);

    void loginFailed(LoginModel loginModel);
}
