// Stand-in for Baidu OCR's IDCardResult: the fields read from an ID card (front: name, number; back: sign date).
package com.baidu.ocr.sdk.model;

public class IDCardResult {
    private final String idCardSide;
    private final Word name, idNumber, signDate;

    public IDCardResult(String idCardSide, String name, String idNumber, String signDate) {
        this.idCardSide = idCardSide;
        this.name = name == null ? null : new Word(name);
        this.idNumber = idNumber == null ? null : new Word(idNumber);
        this.signDate = signDate == null ? null : new Word(signDate);
    }

    public String getIdCardSide() {
        return idCardSide;
    }

    public Word getName() {
        return name;
    }

    public Word getIdNumber() {
        return idNumber;
    }

    public Word getSignDate() {
        return signDate;
    }
}
