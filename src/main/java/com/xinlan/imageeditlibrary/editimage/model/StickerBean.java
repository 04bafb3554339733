package com.xinlan.imageeditlibrary.editimage.model;

/**
 * A sticker group of the brush panel; the panel only keeps a list of them.
 */
public class StickerBean {
}
