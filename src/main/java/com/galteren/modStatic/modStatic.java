package com.galteren.modStatic;

// Ayni baglanti ve versiyon degerleri bu isimle de okunur: alanlar com.galteren.rfewifi.modStatic'tedir.
public class modStatic extends com.galteren.rfewifi.modStatic {
}
