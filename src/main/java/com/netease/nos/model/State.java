/*
 * Lists the states of an upload event. Dart receives the ordinal, uploading 0 to uploadCancel 3,
 * so reordering the constants changes those values.
 */
package com.netease.nos.model;

/**
 * The state of an upload event; Dart receives its ordinal.
 */
public enum State {
    uploading,
    uploadOK,
    uploadFail,
    uploadCancel
}
