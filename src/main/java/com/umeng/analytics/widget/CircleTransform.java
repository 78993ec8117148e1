package com.umeng.analytics.widget;

import d.b.a.n.m.c.l;

/**
 * Adds no members of its own and behaves exactly as the class it extends.
 */
public class CircleTransform extends l {
}
