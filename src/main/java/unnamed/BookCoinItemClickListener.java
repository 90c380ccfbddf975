package unnamed;

import android.view.View;

import com.veltadex.qq.charge.BookCoinListAdapter;

public class BookCoinItemClickListener
  implements View.OnClickListener
{
  final BookCoinListAdapter adapter;
  final int position;

  public BookCoinItemClickListener(BookCoinListAdapter paramBookCoinListAdapter, int paramInt)
  {
    adapter = paramBookCoinListAdapter;
    position = paramInt;
  }
  
  @Override
  public void onClick(View paramView)
  {
    BookCoinListAdapter.setSelectedIndex(adapter, position);
    adapter.notifyDataSetChanged();
  }
}
