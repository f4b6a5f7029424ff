package com.torvetec.module.photoedit.filter.processor.hair;

/**
 * The hair catalog a hair filter came from.
 */
public class HairManager {
}
