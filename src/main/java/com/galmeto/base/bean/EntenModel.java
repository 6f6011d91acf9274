package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * What entering a live room hands back.
 */
public class EntenModel implements Serializable {
}
