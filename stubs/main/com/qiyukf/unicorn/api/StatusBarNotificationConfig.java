// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), which cannot be had here: it keeps
// what it is told and does nothing else. Only the members the app calls are present.
package com.qiyukf.unicorn.api;

public class StatusBarNotificationConfig {
}
