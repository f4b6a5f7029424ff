package com.calnenor.ad.commerce.ab.base;

/**
 * AB Config 抽象类
 */

public abstract class AbConfigBean {
}
