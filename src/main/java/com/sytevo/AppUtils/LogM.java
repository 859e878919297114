/*
 * Logging hooks whose bodies are empty, so every call does nothing.
 */
package com.sytevo.AppUtils;

public class LogM {
    public static void Logv(String message){
    }
    public static void Logi(String message){
    }
    public static void Loge(String message){
    }
}
