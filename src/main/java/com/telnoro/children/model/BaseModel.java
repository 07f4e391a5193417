/*
 * Empty ActiveAndroid Model subclass that the table classes here extend.
 */
package com.telnoro.children.model;

import com.activeandroid.Model;

public class BaseModel extends Model {
}
