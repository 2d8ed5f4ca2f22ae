package com.lorvavo.baselibrary.entity;

import java.io.Serializable;

/**
 * data of UploadRes. No caller reads any of its fields.
 */
public class FileInfo implements Serializable {
}
