package controller.sony.playstation.remote.base

/** The app screen's status is the one status type of app.base. */
typealias ViewStatus = app.base.ConnectionStatus
