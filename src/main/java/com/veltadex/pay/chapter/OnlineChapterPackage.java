/*
 * Collects the chapters of one bulk-purchase option. It keeps their IDs, the full price and the
 * discounted amount to pay. Chapters are added one at a time with addChapter, or a whole earlier
 * package is taken in with merge, so that larger packages include smaller ones.
 */
package com.veltadex.pay.chapter;

import com.veltadex.online.OnlineChapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 打包信息
 * </p>
 */
public class OnlineChapterPackage
{

    /**
     * 章节ID list
     */
    private List<Integer> chapterIds ;

    /**
     * 购买时，支付的金额
     */
    private int payAmount ;

    /**
     * 未打折时的总价
     */
    private int totalPrice ;

    /**
     * 折扣
     */
    private int discount = 100 ;

    /**
     * 打包章节提示，如：后50章
     */
    private String remark ;

    /**
     * size only sets the starting list capacity. discount is a percentage, where 100 means full
     * price.
     */
    public OnlineChapterPackage( int size , int discount )
    {
        chapterIds = new ArrayList<Integer>( size ) ;
        this.discount = discount ;
    }

    public String getRemark()
    {
        return remark ;
    }

    public void setRemark( String remark )
    {
        this.remark = remark ;
    }

    public void addChapter( OnlineChapter item )
    {
        chapterIds.add( item.getChapterId() ) ;

        // The discount is applied to each chapter and truncated, so the total to pay can fall
        // below a discounted total. For example, price 7 at discount 85 gives 5.95, which is
        // stored as 5.
        int payAmout = ( int ) ( item.getPrice() * discount / 100.0f ) ;
        totalPrice += item.getPrice() ;
        this.payAmount += payAmout ;
    }

    /**
     * Adds the other package's amounts as they are. Its discount is not applied again, and this
     * package's discount stays the same.
     */
    public void merge( OnlineChapterPackage pack )
    {
        this.chapterIds.addAll( pack.getChapterIds() ) ;
        this.payAmount += pack.payAmount ;
        this.totalPrice += pack.totalPrice ;
    }

    /**
     * Returns the internal list itself, so changes made by the caller also change this package.
     */
    public List<Integer> getChapterIds()
    {
        return chapterIds ;
    }

    public int getPayAmount()
    {
        return payAmount ;
    }

    public int getTotalPrice()
    {
        return totalPrice ;
    }

    public int getDiscount()
    {
        return discount ;
    }
}
