// Stand-in for the on-device OCR library (not served by any registry): one recognised line.
package com.example.hiaidevocrlibrary;

public class HwOCRBean {
    public String text;
}
