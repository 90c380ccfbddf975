/*
 * Builds a set of growing bulk-purchase options for the chapters of an online book, from the start
 * chapter ID to the end chapter ID. It pads the operator's chapter list with filler chapters at
 * the operator's default price. It then walks the range, closing a package each time the count
 * reaches a split value, and starts the next package by merging the closed one. The final package
 * holds the whole range.
 */
package com.veltadex.pay.chapter;

import com.veltadex.online.OnlineBookOperator;
import com.veltadex.online.OnlineChapter;
import com.veltadex.online.OnlineTag;
import com.veltadex.reader.controller.ReaderDataProvider;
import com.veltadex.reader.model.IBook;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 构建打包购买信息
 * </p>
 */
public class OnlineChapterPackageBuilder
{
    /**
     * 根据打包信息，构建打包数据
     * @param source        数据源
     * @param split         打包信息，如[20,50,100]
     */
    public static List<OnlineChapterPackage> buildPackages( ReaderDataProvider source , List<Integer> split )
    {
        List<OnlineChapterPackage> packages = new ArrayList<OnlineChapterPackage>() ;

        OnlineTag tag = source.getOnlineTag() ;
        IBook book = source.getBook() ;
        int startId = tag.getStartChapterId() ;
        int endId = tag.getEndChapterId() ;

        // 获取章节信息列表
        List<OnlineChapter> chapterList = null ;
        // If there is no operator, chapters are priced at full price.
        int discount = 100 ;
        OnlineBookOperator operator = book.getMulitFile().getOperator() ;
        if ( operator != null )
        {
            chapterList = operator.getChapterList() ;
            if( chapterList != null )
            {
                int actualSize = chapterList.size() ;
                if( actualSize < endId )
                {
                    // The loop reads chapter ID i at list position i-1, so the list is extended up
                    // to endId.
                    for( int i = actualSize + 1 ; i <= endId ; ++i )
                    {
                        OnlineChapter chapter = new OnlineChapter() ;
                        chapter.setChapterId( i ) ;
                        chapter.setPrice( operator.getChapterPrice() ) ;
                        chapterList.add( chapter ) ;
                    }
                }
            }

            discount = operator.getDiscount() ;
        }
        int canPayCount = endId - startId + 1 ;

        int index = 0 ;
        // split must have at least one entry, because entry 0 is read unconditionally.
        int maxSize = Math.min( canPayCount , split.get( index ) ) ;
        OnlineChapterPackage pack = new OnlineChapterPackage( maxSize , discount ) ;
        OnlineChapterPackage peakPack = null ;
        int counter = 0 ;
        for ( int i = startId ; i <= endId ; ++i )
        {
            OnlineChapter item = null ;
            if( chapterList != null )
            {
                // If there is no list, or the slot is null, a bare chapter with only its ID is
                // used instead.
                item = chapterList.get( i - 1 ) ;
            }

            if( item == null )
            {
                item = new OnlineChapter() ;
                item.setChapterId( i ) ;
            }
            pack.addChapter( item ) ;
            counter++ ;

            // 满足打包条件，符合打包
            if ( counter < canPayCount && ( index < split.size() ) && counter == split.get( index ) )
            {
                if ( peakPack != null )
                {
                    // Each package is labelled with its own threshold only when the next one
                    // closes. index has not yet been incremented here.
                    peakPack.setRemark( "后" + split.get( index - 1 ) + "章" ) ;
                }

                index++ ;
                packages.add( pack ) ;

                // After the last threshold, the next package is sized to the whole range.
                int packageSize = index < split.size() ? split.get( index ) : canPayCount ;
                packageSize = Math.min( packageSize , canPayCount ) ;

                // Each new package starts with every chapter of the previous one, so the packages
                // are cumulative.
                OnlineChapterPackage newPack = new OnlineChapterPackage( packageSize , discount ) ;
                newPack.merge( pack );

                peakPack = pack ;
                pack = newPack ;
            }
            else if ( counter == canPayCount )
            {
                // 是否是添加到小于下一个预置值
                if ( packages.size() == 0 )
                {
                    pack.setRemark( "剩下全部" + canPayCount + "章" ) ;
                    packages.add( pack ) ;
                }
                else
                {
                    peakPack.setRemark( "后" + split.get( index - 1 ) + "章" ) ;
                    pack.setRemark( "剩下全部" + canPayCount + "章" ) ;
                    packages.add( pack ) ;
                }
                break ;
            }
        }

        return packages ;
    }

    /**
     * 构建默认打包方式
     */
    public static List<OnlineChapterPackage> buildDefaultPackages( ReaderDataProvider source )
    {
        // The default options are 20, 50 and 100 chapters.
        List<Integer> split = new ArrayList<Integer>() ;
        split.add( 20 ) ;
        split.add( 50 ) ;
        split.add( 100 ) ;
        return buildPackages( source , split ) ;
    }
}
