package com.callaren.onegame.controller;

/**
 * What ExitGameListener reads: the login controller whose activity is exited.
 */
class ExitDialogCallback {
    final LoginController loginController;

    ExitDialogCallback(LoginController loginController) {
        this.loginController = loginController;
    }
}
