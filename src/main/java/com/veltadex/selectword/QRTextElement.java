/*
 * Empty element type. Its four static constants are separate shared instances that mark special
 * elements such as the paragraph indent.
 */
package com.veltadex.selectword;

public class QRTextElement {
    public static final QRTextElement HSpace = new QRTextElement();
    public static final QRTextElement AfterParagraph = new QRTextElement();
    //段前缩进
    public static final QRTextElement IndentElement = new QRTextElement();
    public static final QRTextElement StyleClose = new QRTextElement();

    public QRTextElement() {
    }


}
