package com.veltadex.reader.view;

import com.veltadex.support.v7.widget.RecyclerView$ViewHolder;

public class ReaderPageAdapter$ReaderViewHolder extends RecyclerView$ViewHolder
{
  /**
   * The same view as itemView, kept as ReaderBaseView.
   */
  public ReaderBaseView readerView;
  
  public ReaderPageAdapter$ReaderViewHolder(ReaderBaseView readerView)
  {
    super(readerView);
    this.readerView = readerView;
  }
}
