/*
 * Hosts the main screen: a toolbar with a navigation drawer whose items switch fragments through
 * AppUtils.showFragment by numeric id, starting with id 100. The shared BluetoothServiceManager is
 * bound in onCreate and unbound in onDestroy. Back closes the drawer, leaves from MainFragment,
 * and otherwise jumps to a fixed parent id for known fragments or pops the back stack. The API
 * language code follows the system locale, and MemoryCache is cleared each time that code is
 * recomputed.
 */
package com.melvetec.howskinbiz;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvetec.howskinbiz.bb.Bb01Fragment;
import com.melvetec.howskinbiz.bb.Bb02Fragment;
import com.melvetec.howskinbiz.bb.Bb03Fragment;
import com.melvetec.howskinbiz.bb.Bb04Fragment;
import com.melvetec.howskinbiz.bb.Bb05Fragment;
import com.melvetec.howskinbiz.cm.Cm01Fragment;
import com.melvetec.howskinbiz.core.ApiRequester;
import com.melvetec.howskinbiz.core.AppUtils;
import com.melvetec.howskinbiz.core.BluetoothServiceManager;
import com.melvetec.howskinbiz.core.MemoryCache;
import com.melvetec.howskinbiz.etc.Etc06Fragment;
import com.melvetec.howskinbiz.mh.Mh01Fragment;
import com.melvetec.howskinbiz.om.Om01Fragment;
import com.melvetec.howskinbiz.om.Om02Fragment;
import com.melvetec.howskinbiz.om.Om03Fragment;
import com.melvetec.howskinbiz.ph.Ph01Fragment;
import com.melvetec.howskinbiz.ph.Ph02Fragment;
import com.melvetec.howskinbiz.ph.Ph03Fragment;
import com.melvetec.howskinbiz.si.Si01Fragment;
import com.melvetec.howskinbiz.st.St01Activity;
import com.melvetec.howskinbiz.tp.Tp01Fragment;
import com.melvetec.howskinbiz.tp.Tp02Fragment;
import com.squareup.picasso.Picasso;

import java.util.Locale;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener
{
	private static final String TAG = "MainActivity";

	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.drawer_layout)
	DrawerLayout drawer;
	@BindView(R.id.nav_view)
	NavigationView navigationView;

	private FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		// 블루투스 서비스 초기화
		BluetoothServiceManager.getInstance().bind(this);

		ButterKnife.bind(this);
		fragmentManager = getSupportFragmentManager();
		// Empties any back stack before the first fragment is shown.
		fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

		setSupportActionBar(toolbar);

		android.support.v7.app.ActionBarDrawerToggle toggle =
			new android.support.v7.app.ActionBarDrawerToggle(
				this,
				drawer,
				toolbar,
				R.string.desc_drawer_open,
				R.string.desc_drawer_close
			);
		drawer.addDrawerListener(toggle);
		// Matches the toolbar's drawer icon to the drawer's current open or closed state.
		toggle.syncState();
		navigationView.setNavigationItemSelectedListener(this);
		// A null tint list keeps the menu icons in their own colours.
		navigationView.setItemIconTintList(null);

		View navigationHeader = navigationView.inflateHeaderView(R.layout.nav_header_init);
		ImageView imgBrand = navigationHeader.findViewById(R.id.img_brand);
		// Uses the COMPANY_CI_URL saved by IntroActivity and falls back to img_howskin if the load
		// fails.
		Picasso.get()
				.load("http://app-server.example:8080/" + AppUtils.getString(this, "COMPANY_CI_URL"))
				.error(R.drawable.img_howskin)
				.into(imgBrand);


		// Sets the language code before the first fragment is shown.
		updateLanguage();

		AppUtils.showFragment(this, fragmentManager, 100, null);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		BluetoothServiceManager.getInstance().unbind();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		updateLanguage();
	}

	@Override
	public void onBackPressed()
	{
		// Closing the drawer ends the back handling, so that press neither leaves nor changes
		// screens.
		if (drawer.isDrawerOpen(GravityCompat.START))
		{
			drawer.closeDrawer(GravityCompat.START);
			return;
		}
		// Back on MainFragment leaves the activity.
		if (fragmentManager.findFragmentById(R.id.fragment_container) instanceof MainFragment)
		{
			finish();
		}
		else
		{
			Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_container);
			// The fragments handled here, through Mh01Fragment, each return to id 100, the screen
			// onCreate opens.
			if (fragment instanceof Om01Fragment)
			{
				AppUtils.showFragment(
					this,
					fragmentManager,
					100,
					null
				);
			}
			else if (fragment instanceof Ph01Fragment)
			{
				AppUtils.showFragment(
					this,
					fragmentManager,
					100,
					null
				);
			}
			else if (fragment instanceof Cm01Fragment)
			{
				AppUtils.showFragment(
					this,
					fragmentManager,
					100,
					null
				);
			}
			else if (fragment instanceof Bb01Fragment)
			{
				AppUtils.showFragment(
					this,
					fragmentManager,
					100,
					null
				);
			}
			else if (fragment instanceof Bb02Fragment)
			{
				AppUtils.showFragment(
					this,
					fragmentManager,
					100,
					null
				);
			}
			else if (fragment instanceof Bb03Fragment)
			{
				AppUtils.showFragment(
					this,
					fragmentManager,
					100,
					null
				);
			}
			else if (fragment instanceof Etc06Fragment)
			{
				AppUtils.showFragment(
					this,
					fragmentManager,
					100,
					null
				);
			}
			else if (fragment instanceof Tp01Fragment)
			{
				AppUtils.showFragment(
					this,
					fragmentManager,
					100,
					null
				);
			}
			else if (fragment instanceof Si01Fragment)
			{
				AppUtils.showFragment(
					this,
					fragmentManager,
					100,
					null
				);
			}
			else if (fragment instanceof Mh01Fragment)
			{
				AppUtils.showFragment(
					this,
					fragmentManager,
					100,
					null
				);
			}
			else if (fragment instanceof Om02Fragment)
			{
				// Om02Fragment and Om03Fragment return to id 111, the same id the oil-moisture
				// drawer item opens.
				AppUtils.showFragment(
					this,
					fragmentManager,
					111,
					null
				);
			}
			else if (fragment instanceof Om03Fragment)
			{
				AppUtils.showFragment(
					this,
					fragmentManager,
					111,
					null
				);
			}
			else if (fragment instanceof Ph02Fragment)
			{
				// The pH fragments return to id 121, the pH drawer item's id.
				AppUtils.showFragment(
					this,
					fragmentManager,
					121,
					null
				);
			}
			else if (fragment instanceof Ph03Fragment)
			{
				AppUtils.showFragment(
					this,
					fragmentManager,
					121,
					null
				);
			}
			else if (fragment instanceof Bb04Fragment)
			{
				// Returns to id 103, the inquiry drawer item's id.
				AppUtils.showFragment(
					this,
					fragmentManager,
					103,
					null
				);
			}
			else if (fragment instanceof Bb05Fragment)
			{
				AppUtils.showFragment(
					this,
					fragmentManager,
					103,
					null
				);
			}
			else if (fragment instanceof Tp02Fragment)
			{
				// Returns to id 171, the tip drawer item's id.
				AppUtils.showFragment(
					this,
					fragmentManager,
					171,
					null
				);
			}
			else
			{
				// Fragments with no fixed parent fall back to the back stack.
				fragmentManager.popBackStack();
			}
		}
	}

	/**
	 * Maps each drawer item to a fragment id, except settings, which starts St01Activity. In every
	 * case the drawer is closed and true is returned, so the item shows as selected.
	 */
	@SuppressWarnings("StatementWithEmptyBody")
	@Override
	public boolean onNavigationItemSelected(MenuItem item)
	{
		int itemId = item.getItemId();
		if (itemId == R.id.drawer_main)
		{
			AppUtils.showFragment(this, getSupportFragmentManager(), 100, null);
		}
		else if (itemId == R.id.drawer_info)
		{
			AppUtils.showFragment(this, getSupportFragmentManager(), 161, null);
		}
		else if (itemId == R.id.drawer_tip)
		{
			AppUtils.showFragment(this, getSupportFragmentManager(), 171, null);
		}
		else if (itemId == R.id.drawer_oil_moisture_measure)
		{
			// When AppUtils.isFlag() is false, id 191 is shown instead, carrying the real target
			// in TO_FRAGMENT.
			if (AppUtils.isFlag())
			{
				AppUtils.showFragment(this, getSupportFragmentManager(), 111, null);
			}
			else
			{
				Bundle bundle = new Bundle();
				bundle.putInt("TO_FRAGMENT", 111);
				AppUtils.showFragment(this, getSupportFragmentManager(), 191, bundle);
			}
		}
		else if (itemId == R.id.drawer_ph_measure)
		{
			if (AppUtils.isFlag())
			{
				AppUtils.showFragment(this, getSupportFragmentManager(), 121, null);
			}
			else
			{
				Bundle bundle = new Bundle();
				bundle.putInt("TO_FRAGMENT", 121);
				AppUtils.showFragment(this, getSupportFragmentManager(), 191, bundle);
			}
		}
		else if (itemId == R.id.drawer_measure_history)
		{
			AppUtils.showFragment(this, getSupportFragmentManager(), 140, null);
		}
		else if (itemId == R.id.drawer_customer_management)
		{
			AppUtils.showFragment(this, getSupportFragmentManager(), 131, null);
		}
		else if (itemId == R.id.drawer_notice)
		{
			AppUtils.showFragment(this, getSupportFragmentManager(), 101, null);
		}
		else if (itemId == R.id.drawer_faq)
		{
			AppUtils.showFragment(this, getSupportFragmentManager(), 102, null);
		}
		else if (itemId == R.id.drawer_inquiry)
		{
			AppUtils.showFragment(this, getSupportFragmentManager(), 103, null);
		}
		else if (itemId == R.id.drawer_settings)
		{
			startActivity(new Intent(this, St01Activity.class));
		}
		drawer.closeDrawer(GravityCompat.START);
		return true;
	}

	/**
	 * Uses the same locale-to-code mapping as IntroActivity.setLanguage, then clears MemoryCache
	 * so nothing cached before a locale change is reused.
	 */
	public void updateLanguage()
	{
		Locale locale = Locale.getDefault();
		String lang = locale.getLanguage();
		if (lang.equals(new Locale("ko").getLanguage()))
		{
			// 한국어
			ApiRequester.setLangCode("01");
		}
		else if (lang.equals(new Locale("zh").getLanguage()) && "CN".equals(locale.getCountry()))
		{
			// 중국어
			ApiRequester.setLangCode("03");
		}
		else if (lang.equals(new Locale("ja").getLanguage()))
		{
			// 일본어
			ApiRequester.setLangCode("04");
		}
		else
		{
			// 영어
			ApiRequester.setLangCode("02");
		}
		// 메모리 캐쉬 리셋
		MemoryCache.clear();
	}
}
