/*
 * Runs a send panel where the user collects e-mail addresses in a swipeable list and a phone
 * number, typed or picked from the contacts. It then sends a payment receipt or account details to
 * each of them. restoreState and bindViews must run before setUp and applySavedState, because
 * those read the restored list and heights and touch the views. Activity results go to
 * handleContactResult. Shared fields hold the list, the contact data and the pixel heights that
 * the handlers animate through ViewResizer. The send chain removes each destination once its
 * request succeeds, then recurses until none are left.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

import java.io.IOException;
import java.util.ArrayList;

import pt.inm.bancomais.entities.local.EmailListItemEntity;
import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomEditText;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.WebRequestsContainer;
import pt.inm.banka.webrequests.entities.requests.operation.SendEmailRequestData;
import pt.inm.banka.webrequests.entities.requests.operation.SendSmsRequestData;
import pt.inm.banka.webrequests.entities.requests.payments.PaymentReceiptEmailQueryStringArgs;
import pt.inm.banka.webrequests.entities.requests.payments.PaymentReceiptSmsQueryStringArgs;
import pt.inm.banka.webrequests.requests.AccountWebRequests;
import pt.inm.banka.webrequests.requests.PaymentOperatorsWebRequests;

/**
 * This class handles all of screen logic
 */
public class ScreenPresenter {
	/**
	 * Created in setUp. It reads emailList directly, so every change to the list must be followed
	 * by notifyDataSetChanged.
	 */
	private EmailListAdapter emailAdapter;
	private ArrayList<EmailListItemEntity> emailList;
	/**
	 * These values come only from a restored bundle. setUp copies them into the inputs.
	 */
	private String emailArg;
	private String phoneArg;
	private String contactName;
	private String contactPhotoUri;
	private boolean fromContactList;

	/**
	 * Pixel heights are read in restoreState. Casting getDimension truncates the fraction.
	 */
	private int collapsedHeight;
	private int phoneCollapsedHeight;
	private int phoneSectionHeight;
	private int swipeTargetHeight;
	/**
	 * Target height of the e-mail list container. Adding a row adds itemHeight, and removing one,
	 * by delete or by a successful send, subtracts it again.
	 */
	private int emailListHeight;

	/**
	 * Height counted for one list row. It is collapsedHeight plus the item dimension.
	 */
	private int itemHeight;

	//View
	private CustomTextView hintView;
	private CustomTextView titleView;
	private CustomTextView subtitleView;
	private LinearLayout emailAddSection;
	private LinearLayout phoneToggleRow;
	private LinearLayout emailListContainer;
	private CustomEditText emailInputField;
	private CustomEditText phoneInputField;
	private ImageView emailAddIcon;
	private ImageView phoneTypeIcon;
	private ImageView phoneClearButton;
	private ImageView emailAddButton;
	private ImageView pickContactButton;

	private SwipeLayout emailSwipeLayout;
	private SwipeLayout phoneSwipeLayout;
	private LinearLayout phoneSectionContainer;
	private LinearLayout contactInfoContainer;
	private RoundedImageView contactPhotoView;
	private CustomTextView contactNameLabel;
	private ListView emailListView;
	
	/**
	 * If this is set, the contact picker is launched from the fragment, so the result arrives in
	 * that fragment rather than in the screen.
	 */
	private Fragment fragment;

	//Logic
	private MainScreen screen;
	private ProgressCallback callback;

	/**
	 * Only keeps the references. No view or dimension is read until restoreState and bindViews
	 * run.
	 */
	public ScreenPresenter(MainScreen mainScreen, ProgressCallback loaderListener, Fragment fragment){
		this.screen = mainScreen;
		this.callback = loaderListener;
		this.fragment = fragment;
	}

	/**
	 * Reads the dimensions and restores the screen's state
	 */
	public void restoreState(Bundle bundle){

		this.collapsedHeight = (int) screen.getResources().getDimension(R.dimen.send_proof_collapsed_height);
		this.swipeTargetHeight = (int) screen.getResources().getDimension(R.dimen.send_proof_swipe_target_height);
		this.phoneCollapsedHeight = (int) screen.getResources().getDimension(R.dimen.send_proof_phone_collapsed_height);
		// With a collapsedHeight of 48 and an item dimension of 56, each row counts as 104 px.
		this.itemHeight = collapsedHeight + (int) screen.getResources().getDimension(R.dimen.send_proof_item_height);

		if(bundle != null){
			fromContactList = bundle.getBoolean("FROM_CONTACT_LIST_ARG");
			contactName = bundle.getString("CONTACT_NAME_ARG");
			contactPhotoUri = bundle.getString("CONTACT_PHOTO_URI");
			emailArg = bundle.getString("EMAIL_ARG");
			phoneArg = bundle.getString("PHONE_ARG");	
			emailList = bundle.getParcelableArrayList("EMAIL_LIST_ARG");
			// The bundle must hold EMAIL_LIST_ARG, which saveState always writes. On a new
			// presenter the field starts at 0, so the height becomes size times itemHeight, and
			// applySavedState recomputes it later.
			emailListHeight += emailList.size() * itemHeight;
		} else {
			// A new screen starts with an empty list and a collapsed list height.
			emailList = new ArrayList<EmailListItemEntity>();
			emailListHeight = collapsedHeight;
		}
	}

	/**
	 * Saves the screen's state
	 * 
	 * @param bundle
	 */
	public void saveState(Bundle bundle){
		// The keys must match the ones restoreState reads.
		bundle.putBoolean("FROM_CONTACT_LIST_ARG", fromContactList);
		bundle.putString("CONTACT_NAME_ARG", contactName);
		bundle.putString("CONTACT_PHOTO_URI", contactPhotoUri);
		bundle.putParcelableArrayList("EMAIL_LIST_ARG", emailList);
		bundle.putString("PHONE_ARG", phoneArg);
		bundle.putString("EMAIL_ARG", emailArg);
	}

	/**
	 * Finds all of the views
	 */
	public void bindViews(ViewGroup view){
		// Each cast needs the layout to use that view type, or a ClassCastException is thrown
		// here.
		titleView = (CustomTextView) view.findViewById(R.id.send_proof_title);
		subtitleView = (CustomTextView) view.findViewById(R.id.send_proof_payment_concept);
		emailAddSection = (LinearLayout) view.findViewById(R.id.send_proof_add_email_section);
		phoneToggleRow = (LinearLayout) view.findViewById(R.id.send_proof_phone_input_link);
		emailListContainer = (LinearLayout) view.findViewById(R.id.send_proof_email_list_container);
		emailInputField = (CustomEditText) view.findViewById(R.id.send_proof_email_input);
		emailAddIcon = (ImageView) view.findViewById(R.id.send_proof_add_email_icon);
		phoneInputField = (CustomEditText) view.findViewById(R.id.send_proof_phone_input);
		emailSwipeLayout = (SwipeLayout) view.findViewById(R.id.email_swipe_layout);
		phoneSectionContainer = (LinearLayout) view.findViewById(R.id.phone_layout_container);
		phoneTypeIcon = (ImageView) view.findViewById(R.id.send_proof_phone_type_icon);
		phoneClearButton = (ImageView) view.findViewById(R.id.send_proof_phone_clear_button);
		phoneSwipeLayout = (SwipeLayout) view.findViewById(R.id.phone_swipe_layout);
		contactInfoContainer = (LinearLayout) view.findViewById(R.id.send_proof_contact_info_container);
		contactPhotoView = (RoundedImageView) view.findViewById(R.id.contact_photo_imageView);
		contactNameLabel = (CustomTextView) view.findViewById(R.id.contact_names_label);
		emailListView = (ListView) view.findViewById(R.id.send_proof_email_list_view);
		emailAddButton = (ImageView) view.findViewById(R.id.send_proof_add_email_button);
		pickContactButton = (ImageView) view.findViewById(R.id.send_proof_phone_btn_pick_contact);
	}

	/**
	 * Sets up the views for use
	 */
	public void setUp(){
		// emailListView stands in for every bound view. If it is missing, bindViews was not
		// called.
		if (this.emailListView == null){
			throw new RuntimeException("Did you call sendProofController.doFindViews()?");
		}

		emailAdapter = new EmailListAdapter();
		emailListView.setAdapter(emailAdapter);
		// The inputs are filled before the TextWatchers below are attached, so these calls change
		// no icon. The hint and loader are set once by the explicit updateHintVisibility call.
		emailInputField.setText(emailArg);
		phoneInputField.setText(phoneArg);

		if(hintView != null){
			hintView.setText(screen.getString(R.string.send_proof_send));
		}

		updateHintVisibility();

		emailAddSection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A container with any height counts as open, so a click during an opening
				// animation collapses it from emailListHeight to 0.
				if(emailListContainer.getHeight() > 0) {

					ViewResizer.animateHeight(emailListContainer, 500, emailListHeight, 0, null);

				} else {

					ViewResizer.animateHeight(emailListContainer, 500, 0, emailListHeight, new AnimatorListenerAdapter() {
						@Override
						public void onAnimationCancel(Animator animationObject) {
						}

						@Override
						public void onAnimationEnd(Animator animationObject) {
						}

						@Override
						public void onAnimationStart(Animator animationObject) {
						}
					});

				}
			}
		});


		emailInputField.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The add button shows its active image only while the input holds text.
				if (s.toString().length() > 0){

					emailAddButton.setImageResource(R.drawable.email_add_button_on);

				} else {

					emailAddButton.setImageResource(R.drawable.email_add_button_off);

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});

		emailAddButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty input is ignored. The only check made is whether the text is non-empty.
				if (emailInputField.getText().toString().length() > 0){

					// A new entry is created with 0 and two nulls besides the typed address.
					EmailListItemEntity emailItem = new EmailListItemEntity(0, emailInputField.getText().toString(), null, null);
					emailList.add(emailItem);
					emailAdapter.notifyDataSetChanged();
					emailListHeight += itemHeight;
					// The list grows by one row, and the animation starts from the container's
					// current height, so it also works partway through another animation.
					ViewResizer.animateHeight(emailListContainer, 500, emailListContainer.getHeight(), emailListHeight, null);
					// Clearing the field fires the watcher above, which sets the button back to
					// its inactive image.
					emailInputField.setText("");
					emailAddIcon.setImageResource(R.drawable.email_section_open);
					updateHintVisibility();
					callback.onLoaderShow();
					screen.hideKeyboard(emailInputField);

				}
			}
		});

		phoneToggleRow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Works the same way as the e-mail toggle, using phoneSectionHeight, which
				// applySavedState sets.
				if(phoneSectionContainer.getHeight() > 0) {

					ViewResizer.animateHeight(phoneSectionContainer, 500, phoneSectionHeight, 0, null);

				} else {

					ViewResizer.animateHeight(phoneSectionContainer, 500, 0, phoneSectionHeight, new AnimatorListenerAdapter() {
						@Override
						public void onAnimationCancel(Animator animationObject) {
						}

						@Override
						public void onAnimationEnd(Animator animationObject) {
						}

						@Override
						public void onAnimationStart(Animator animationObject) {
						}
					});

				}
			}
		});

		phoneInputField.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().length() > 0){
					phoneTypeIcon.setImageResource(R.drawable.phone_type_icon);
				} else {
					phoneTypeIcon.setImageResource(R.drawable.phone_type_icon_empty);
				}
				// The hint and loader are checked again on every edit, because hasContent depends
				// on this field.
				updateHintVisibility();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});

		phoneClearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns to manual entry. It drops the picked contact, shows the input and picker
				// again, and resets the section height to collapsedHeight.
				phoneSwipeLayout.close(true);
				phoneInputField.setText("");
				contactInfoContainer.setVisibility(View.GONE);
				phoneInputField.setVisibility(View.VISIBLE);
				pickContactButton.setVisibility(View.VISIBLE);
				fromContactList = false;
				contactName = null;
				contactPhotoUri = null;
				phoneSectionHeight = collapsedHeight;
				// The section animates from phoneCollapsedHeight to collapsedHeight, and the swipe
				// layout from that height to swipeTargetHeight.
				ViewResizer.animateHeight(phoneSectionContainer, 300, phoneCollapsedHeight, phoneSectionHeight, null);
				ViewResizer.animateHeight(phoneSwipeLayout, 300, phoneSectionHeight, swipeTargetHeight, null);
				// With no photo URI and a null name, this shows the placeholder and an empty name.
				updateContactPhoto();
			}
		});

		pickContactButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result comes back with RequestCodes.PICK_CONTACT. The host must forward it
				// to handleContactResult.
				Intent i = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
				if (fragment != null) {
					fragment.startActivityForResult(i, RequestCodes.PICK_CONTACT);
				} else {
					screen.startActivityForResult(i, RequestCodes.PICK_CONTACT);
				}
			}
		});
	}

	/**
	 * Updates the contact's photo
	 */
	private void updateContactPhoto() {
		// The bitmap is decoded on the calling thread. On an IOException the stack trace is
		// printed and the previous image stays in place.
		if(contactPhotoUri != null) {
			try {
				contactPhotoView.setImageBitmap(MediaStore.Images.Media.getBitmap(screen.getContentResolver(), Uri.parse(contactPhotoUri)));
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			contactPhotoView.setImageResource(R.drawable.contact_photo_placeholder);
		}
		// The name, the hint and the loader are updated even when the photo fails to load.
		contactNameLabel.setText(contactName);
		updateHintVisibility();
		callback.onLoaderShow();
	}

	/**
	 * Handles the onActivityResult... (mostly for contact picking)
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void handleContactResult(int requestCode, int resultCode,
			Intent data) {


		// Other request codes and cancelled picks are ignored. fromContactList is set before the
		// query and cleared again if the lookup fails.
		if (resultCode==Activity.RESULT_OK && requestCode == RequestCodes.PICK_CONTACT){

			fromContactList = true;
			// getData is called outside the try block, so a RESULT_OK intent without data is not
			// caught below.
			Uri uri = data.getData(); 

			Cursor cursor = null; 

			try { 

				// query the picked contact 

				cursor = screen.getContentResolver().query(uri, null, null, null, null); 

				if (cursor.moveToFirst()) {

					// get id and has_phone_number of contact 

					String id = cursor.getString(cursor.getColumnIndexOrThrow(Contacts._ID));

					// HAS_PHONE_NUMBER holds "1" when the contact has at least one number.
					String hasNumber = cursor.getString(cursor.getColumnIndex(Contacts.HAS_PHONE_NUMBER));

					String num = null;

					// if contact has non-null phone number 

					if (hasNumber.equalsIgnoreCase("1")) { 

						// fetch phone numbers 

						Cursor numbers = screen.getContentResolver().query(Phone.CONTENT_URI, null, (Phone.CONTACT_ID + " = " + id), null, null); 
						
						try {
							// Only the first number is used. If the query returns no rows,
							// getString throws, and the outer catch clears fromContactList.
							numbers.moveToFirst();
							
							num = numbers.getString(numbers.getColumnIndex(Phone.NUMBER));
						} finally {
							numbers.close();
						}
						
						System.out.println("number is:" + num);
					}
					
					// A contact without a thumbnail gives null here, and updateContactPhoto then
					// shows the placeholder.
					contactPhotoUri = cursor.getString(cursor.getColumnIndex(Contacts.PHOTO_THUMBNAIL_URI));
					
					contactName = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
					
					screen.logInfo("Contact Name:" + contactName);
					
					contactInfoContainer.setVisibility(View.VISIBLE);
					
					// This runs before the phone text is set, so its hint check sees the old text.
					// setText below triggers the watcher, which updates the hint again.
					updateContactPhoto();
					
					// num stays null when the contact has no number, and the field then ends up
					// empty.
					phoneInputField.setText(num);
					
					phoneInputField.setVisibility(View.GONE);
					
					pickContactButton.setVisibility(View.GONE);
					
					phoneTypeIcon.setImageResource(R.drawable.phone_type_icon);
					
				} 

			} catch (Exception e) { 

				// Any failure during lookup is logged and the pick is dropped. The cursor is still closed in finally.
				e.printStackTrace(); 
				fromContactList = false;

			} finally { 

				if (cursor!= null) cursor.close();

			} 
		}
	}

	/**
	 * Resumes the screen's state on restart
	 */
	public void applySavedState() {

		// The contact branch rebuilds the picked-contact layout with duration 0, so the views jump
		// straight to their heights.
		if (fromContactList){

			// This is the same dimension that restoreState stores in phoneCollapsedHeight.
			phoneSectionHeight = (int) screen.getResources().getDimension(R.dimen.send_proof_phone_collapsed_height);

			contactInfoContainer.setVisibility(View.VISIBLE);

			phoneInputField.setVisibility(View.GONE);

			pickContactButton.setVisibility(View.GONE);

			callback.onLoaderToggle(true);

			ViewResizer.animateHeight(phoneSwipeLayout, 0, 0, collapsedHeight, null);
			ViewResizer.animateHeight(phoneSectionContainer, 0, 0, phoneSectionHeight, null);
			updateContactPhoto();

			phoneTypeIcon.setImageResource(R.drawable.phone_type_icon);

		} else {

			// Manual phone entry uses collapsedHeight as the open section height.
			phoneSectionHeight = collapsedHeight;
		}

		if (emailList != null && emailList.size() > 0){

			// R.dimen.send_proof_collapsed_height is the same dimension as collapsedHeight, added on top of the rows. For
			// example, 2 items of 56 px plus 48 px gives 160 px.
			emailListHeight = emailList.size() * itemHeight + (int) screen.getResources().getDimension(R.dimen.send_proof_collapsed_height);

			// A duration of 0 opens the list at once to fit the restored rows.
			ViewResizer.animateHeight(emailListContainer, 0, 0, emailListHeight, null);
			emailAddIcon.setImageResource(R.drawable.email_section_open);
			updateContactPhoto();

		} else {

			emailListHeight = collapsedHeight;
			emailAddIcon.setImageResource(R.drawable.email_section_add);

		}
	}

	/**
	 * Updates the hint's visibility and the loader depending on the content that was selected
	 */
	private void updateHintVisibility(){
		// The loader and hint follow hasContent. With no content, onLoaderToggle receives false.
		if(hasContent()){
			callback.onLoaderToggle(true);
			if(hintView != null){
				hintView.setVisibility(View.VISIBLE);
			}
		} else {
			callback.onLoaderToggle(false);
			if(hintView != null){
				hintView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Returns whether or not the screen has any content on it
	 * 
	 * @return true if a phone number or at least one email was entered
	 */
	public boolean hasContent(){
		// The phone field counts when it is non-empty. Otherwise at least one listed e-mail is
		// needed.
		return !(phoneInputField.getText().toString().equals("")) || emailList.size() > 0;
	}

	/**
	 * The panel's send action: sends the proof of the payment to the first e-mail of the list, or
	 * else by SMS to the phone number. Each destination the bank takes leaves the panel and the next
	 * is sent; when none is left, the bank's message is shown.
	 */
	public void sendProof(final WebRequest request, final String paymentId) {
		send(request, paymentId, false);
	}

	/**
	 * The same send action for an account's identifiers (AccountsFragment), through the account's
	 * send-info calls.
	 */
	public void sendAccountInfo(final WebRequest request, final String accountHandle) {
		send(request, accountHandle, true);
	}

	/**
	 * Sends to one destination at a time: the first e-mail of the list, then the phone number. For
	 * example, with two e-mails and a phone number it makes three requests in sequence and then
	 * shows the header message. Only onSuccess continues the chain, so whatever else the handler
	 * does, the destinations not yet sent stay in the panel.
	 */
	private void send(final WebRequest request, final String id, final boolean accountInfo) {
		PaymentOperatorsWebRequests requests = WebRequestsContainer.getInstance().getPaymentWebRequests();
		AccountWebRequests accounts = WebRequestsContainer.getInstance().getAccountWebRequests();
		if (!emailList.isEmpty()) {
			String email = emailList.get(0).getEmail();
			WebRequests2.EntityHandler<Void> next = new WebRequests2.EntityHandler<Void>() {
				@Override
				public void onSuccess(Void entity) {
					// The address is removed only after its request succeeds. Then the list and
					// its height shrink by one row before the next call.
					emailList.remove(0);
					emailAdapter.notifyDataSetChanged();
					emailListHeight -= itemHeight;
					ViewResizer.animateHeight(emailListContainer, 500, emailListContainer.getHeight(), emailListHeight, null);
					send(request, id, accountInfo);
				}
			};
			// Account details go through the account calls, with the handle last. Receipts go
			// through the payment calls, with the e-mail in query arguments.
			if (accountInfo) {
				accounts.sendEmailInfoAccount(screen, request, next, new SendEmailRequestData(email), id);
			} else {
				PaymentReceiptEmailQueryStringArgs args = new PaymentReceiptEmailQueryStringArgs();
				args.setEmail(email);
				requests.sendPaymentReceiptEmail(screen, request, id, args, next);
			}
		} else if (phoneInputField.getText().length() > 0) {
			// The phone is read from the input itself, not from phoneArg.
			String phone = phoneInputField.getText().toString();
			WebRequests2.EntityHandler<Void> next = new WebRequests2.EntityHandler<Void>() {
				@Override
				public void onSuccess(Void entity) {
					// Clearing the field updates the hint and the loader through its TextWatcher.
					phoneInputField.setText("");
					send(request, id, accountInfo);
				}
			};
			if (accountInfo) {
				accounts.sendSmsInfoAccount(screen, request, next, new SendSmsRequestData(phone), id);
			} else {
				PaymentReceiptSmsQueryStringArgs args = new PaymentReceiptSmsQueryStringArgs();
				args.setSms(phone);
				requests.sendPaymentReceiptSms(screen, request, id, args, next);
			}
		} else {
			// Nothing is left to send, so the loader and hint are refreshed and the screen's
			// header message is shown.
			updateHintVisibility();
			screen.showMessage(screen.getHeaderMessage());
		}
	}

	/**
	 * Shows or hides the email and phone sections
	 * 
	 * @param visible
	 */
	public void setSectionVisible(boolean visible){
		// Only the two toggle rows are hidden. Open containers below them keep their height.
		emailAddSection.setVisibility(visible ? View.VISIBLE : View.GONE);
		phoneToggleRow.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * A swipe adapter backed directly by emailList. Every row returns the id 0.
	 */
	class EmailListAdapter extends BaseSwipeAdapter {
		private EmailListAdapter() {
		}

		@Override
		public int getCount() {
			return emailList.size();
		}

		@Override
		public Object getItem(int position) {
			return getEmailItem(position);
		}

		public EmailListItemEntity getEmailItem(int position){
			return emailList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getSwipeLayoutResourceId(final int position) {
			// This id must match the SwipeLayout inside item_send_proof_email, because the swipe
			// library looks it up by this id.
			return R.id.email_swipe_layout;
		}

		@Override
		public View generateView(final int position, ViewGroup parent) {
			// The row is inflated without a parent. Its text and delete action are set in
			// fillValues.
			View v = LayoutInflater.from(screen).inflate(R.layout.item_send_proof_email, null);
			final SwipeLayout swipeLayout = (SwipeLayout)v.findViewById(getSwipeLayoutResourceId(position));
			return v;
		}

		@Override
		public void fillValues(final int position, View convertView) {
			CustomTextView emailField = (CustomTextView) convertView.findViewById(R.id.email_field_text_view);
			emailField.setText(getEmailItem(position).getEmail());
			LinearLayout deleteButton = ((LinearLayout)convertView.findViewById(R.id.delete_item_button));
			// The listener is bound again on every fill and captures that fill's position.
			deleteButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The steps run in order: shrink the target height, close the swiped row while
					// its position is still valid, then remove the entry and refresh.
					emailListHeight -= itemHeight;
					ViewResizer.animateHeight(emailListContainer, 500, emailListContainer.getHeight(), emailListHeight, null);
					emailAdapter.closeItem(position);
					emailList.remove(position);
					emailAdapter.notifyDataSetChanged();

					// The icon and hint change only when the list becomes empty, because any
					// remaining row still counts as content.
					if (emailList.size() == 0){
						emailAddIcon.setImageResource(R.drawable.email_section_add);
						updateHintVisibility();
					}
				}
			});
		}
	}
}
