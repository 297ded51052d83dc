/*
 * Builds a single container holding one request object per backend area, each bound to a full URL
 * made by joining a base endpoint and a path part, and hands them out through getters. The static
 * init call must run first: it stores the three base endpoints, and it sets the app version and
 * fixture flag on BaseWebRequests. getInstance refuses to build the container while the
 * authenticated endpoint is null. The constructor creates every request and then files each in one
 * of two lists. setAuthenticationToken walks only the authenticated list, while setLanguageCode
 * walks both, so a single call reaches every listed request.
 */
package pt.inm.banka.webrequests;

import java.util.ArrayList;

import pt.inm.banka.webrequests.requests.AOPaymentsWebRequests;
import pt.inm.banka.webrequests.requests.AccountWebRequests;
import pt.inm.banka.webrequests.requests.AuthenticationWebRequests;
import pt.inm.banka.webrequests.requests.BaseWebRequests;
import pt.inm.banka.webrequests.requests.BeneficiaryWebRequests;
import pt.inm.banka.webrequests.requests.BranchesWebRequests;
import pt.inm.banka.webrequests.requests.CardWebRequests;
import pt.inm.banka.webrequests.requests.ChallengesWebRequests;
import pt.inm.banka.webrequests.requests.ChannelsWebRequests;
import pt.inm.banka.webrequests.requests.ChecksWebRequests;
import pt.inm.banka.webrequests.requests.ConversationsWebRequests;
import pt.inm.banka.webrequests.requests.CustomerOperationWebRequests;
import pt.inm.banka.webrequests.requests.CustomerWebRequests;
import pt.inm.banka.webrequests.requests.CustomersWebRequests;
import pt.inm.banka.webrequests.requests.ExchangeWebRequests;
import pt.inm.banka.webrequests.requests.ExtractsWebRequests;
import pt.inm.banka.webrequests.requests.FavoriteWebRequests;
import pt.inm.banka.webrequests.requests.FinancialWebRequests;
import pt.inm.banka.webrequests.requests.HomeWebRequests;
import pt.inm.banka.webrequests.requests.ImageWebRequests;
import pt.inm.banka.webrequests.requests.InquiryWebRequests;
import pt.inm.banka.webrequests.requests.KambaWebRequests;
import pt.inm.banka.webrequests.requests.MZPaymentsSysappWebRequests;
import pt.inm.banka.webrequests.requests.MZPaymentsWebRequests;
import pt.inm.banka.webrequests.requests.MenuWebRequests;
import pt.inm.banka.webrequests.requests.MobileImageWebRequests;
import pt.inm.banka.webrequests.requests.NotificationsWebRequests;
import pt.inm.banka.webrequests.requests.OperatorsWebRequests;
import pt.inm.banka.webrequests.requests.PaymentOperatorsWebRequests;
import pt.inm.banka.webrequests.requests.TermsWebRequests;
import pt.inm.banka.webrequests.requests.TransfersWebRequests;
import pt.inm.banka.webrequests.requests.nonAuth.CreateCustomerWebRequests;
import pt.inm.banka.webrequests.requests.nonAuth.NonAuthExchangeWebRequests;

import unnamed.Logger;

/**
 * A container with a reference of all web requests used.
 * 
 */
public class WebRequestsContainer {

    /**
     * Tag passed to Logger when getInstance is called before init has supplied an endpoint.
     */
    private static final String TAG = WebRequestsContainer.class.getSimpleName();

    /**
     * The base endpoint used for the authenticated requests
     */
    private static String endpoint;

    /**
     * Base URL used only for the non-authenticated exchange request, joined by getNonAuthEndpoint.
     */
    private static String nonAuthEndpoint;
    
    /**
     * Base URL used only for the inquiry request, joined by getGeoFindEndpoint rather than
     * getEndpoint.
     */
    private static String geoFindEndpoint;

		/**
		 * Path parts carry no leading slash because the join methods insert one; with base E,
		 * ACCOUNT_PATH_PART yields E/accounts.
		 */
		private static final String ACCOUNT_PATH_PART = "accounts";
		private static final String MENU_PATH_PART = "menu";
		private static final String BRANCHES_PATH_PART = "branches";
    private static final String EXTRACT_PATH_PART = "extracts";
    private static final String AUTHENTICATION_PTAH_PART = "authentication";
    private static final String CONVERSATION_PATH_PART = "conversations";
    private static final String CARDS_PATH_PART = "cards";
    private static final String TRANSFER_PATH_PART = "transfers";
		private static final String PAYMENTS_PATH_PART = "payments";
		private static final String OPERATIONS_PATH_PART = "operations";
		private static final String CUSTOMERS_PATH_PART = "customers";
		private static final String HOME_PATH_PART = "home";
		/**
		 * Two segments, so the beneficiary requests sit under the transfers path at
		 * E/transfers/beneficiaries.
		 */
		private static final String BENEFICIARIES = "transfers/beneficiaries";
		/**
		 * Points at the unread-count resource itself, so the notifications request is bound to
		 * E/notifications/unread/count.
		 */
		private static final String NOTIFICATIONS_PATH_PART = "notifications/unread/count";
		private static final String EXCHANGE_PATH_PART = "exchange";

		private static final String CHECKS_PATH_PART = "checks";
		private static final String CHANNELS_PATH_PART = "channels";

		private static final String IMAGE_PATH_PART = "image";
		
    private static final String MOBILE_IMAGE_PATH_PART = "mobileimage";
		
    private static final String FAVORITES_PATH_PART = "favorites";
		/**
		 * Both MZ payment parts lie below payments, giving E/payments/interbancos and
		 * E/payments/sysapp.
		 */
		private static final String PAYMENTS_INTERBANCOS_PATH_PART = "payments/interbancos";
    private static final String PAYMENTS_SYSAPP_PATH_PART = "payments/sysapp";
    
    private static final String CHALLENGE_PATH_PART = "challenge";
    private static final String MIGRATION_PATH_PART = "migration";
    private static final String OPERATOR_PARTIAL_PATH = "operators";
    private static final String FINANCIAL_PATH_PART = "financial";
    
    private static final String TERMS_PATH_PART = "terms";
    private static final String KAMBA_PARTIAL_PATH = "kamba";
    /**
     * Same value as CUSTOMERS_PATH_PART; used only for the customer-creation request.
     */
    private static final String CUSTOMERS_PATH_NAME = "customers";
    
    /**
     * Singular, distinct from the plural customers parts above.
     */
    private static final String CUSTOMER_PARTIAL_PATH = "customer"; 
    
    private static final String INQUIRY_PATH_PART = "inquiry";

    /**
     * The singleton belonging to this class.
     */
    private static WebRequestsContainer instance;

    /**
     * The account web request
     */
    private AccountWebRequests _accountWebRequests;
		private MenuWebRequests _menuWebRequests;
	
    /**
     * The extract web request
     */
    private ExtractsWebRequests _extractsWebRequests;

    /**
     * The authentication web request
     */
    private AuthenticationWebRequests _authenticationWebRequests;

    /**
     * The conversations web request
     */
    private ConversationsWebRequests _conversationsWebRequests;
	
	/**
	 * The cards web request
	 */
	private CardWebRequests _cardWebRequests;
	
	/**
	 * The transfers web request
	 */
	private TransfersWebRequests _transfersWebRequests;

		/**
		 * Like the fields above, these are filled only by createWebRequests during construction.
		 */
		private CustomerOperationWebRequests _customerOperationWebRequests;
		private CustomersWebRequests _customersWebRequests;

		private HomeWebRequests _homeWebRequests;
		private BeneficiaryWebRequests _beneficiaryWebRequests;
		private NotificationsWebRequests _notificationsWebRequests;
		private ExchangeWebRequests _exchangeWebRequests;

		private OperatorsWebRequests _operatorsWebRequests;
		private FinancialWebRequests _financialWebRequests;

		private ChecksWebRequests _checksWebRequests;
		
		private BranchesWebRequests _branchesWebRequests;
		
		private ChannelsWebRequests _channelsWebRequests;
	
    private MobileImageWebRequests _mobileImageWebRequests;
    private ImageWebRequests _imageWebRequests;
	
    private FavoriteWebRequests _favoritesWebRequests;

		/**
		 * This field and _aoPaymentsWebRequests are bound to the same URL, E/payments.
		 */
		private PaymentOperatorsWebRequests _paymentOperatorsWebRequests;
    private MZPaymentsWebRequests _mzPaymentsInterbancosWebRequests;
    private MZPaymentsSysappWebRequests _mzPaymentsSysappWebRequests;
		
    private AOPaymentsWebRequests _aoPaymentsWebRequests;
    
    private InquiryWebRequests _inquiryWebRequests;
	
    private ChallengesWebRequests _challengesWebRequests;
    /**
     * A nested type of AuthenticationWebRequests; it is added to the authenticated list, so it is
     * also a BaseWebRequests.
     */
    private AuthenticationWebRequests.MigrationWebRequest _migrationWebRequest;
    
    private TermsWebRequests _termsWebRequests;
    
    private KambaWebRequests _kambaWebRequests;
    
    private CustomerWebRequests _customerWebRequests;
    
    /**
     * The exchange non authenticated web request
     */
    private NonAuthExchangeWebRequests _nonAuthExchangeWebRequests;
	
    /**
     * The create customer not authenticated web request
     */
    private CreateCustomerWebRequests _createCustomerWebRequests;
    

    /**
     * Filled once by addRequestsToLists with the objects built at construction; a request swapped
     * in later through a setter is not in this list.
     */
    private ArrayList<BaseWebRequests> _authWebRequests = new ArrayList<BaseWebRequests>(); // Used to set the token and the languageCode
    /**
     * Holds the two requests that get only the language code: the non-authenticated exchange
     * request and the customer-creation request, even though the latter is built on the
     * authenticated base.
     */
    private ArrayList<BaseWebRequests> _nonAuthWebRequests = new ArrayList<BaseWebRequests>(); // Used to set the languageCode

    /**
     * Initializes the endpoint to be used for all the requests.
     * 
     * @param ep
     *            The endpoint to be used.
     * @param isFixture
     *            Set true to return fixture data
     */
    public static void init(String ep, String nonAuthEp, String gfEp, String appVer, boolean isFixture) {
	// Only endpoint is checked later, by getInstance. A null nonAuthEp or gfEp becomes the text
	// null when String.format joins it, for example null/exchange. These values are read only when
	// the instance is built, so calling init again after that leaves existing requests on the old
	// URLs.
	endpoint = ep;
	nonAuthEndpoint = nonAuthEp;
	geoFindEndpoint = gfEp;
	// These are static fields of BaseWebRequests, so they hold one value for all request objects
	// rather than one per container.
	BaseWebRequests.isFixture = isFixture;
	BaseWebRequests.appVersion = appVer;
    }

    /**
     * Gets the instance (initializes it if necessary)
     * 
     * @return The instance
     */
    public static WebRequestsContainer getInstance() {
	// Returns null instead of throwing when init has not supplied an endpoint, so callers must
	// check the result; the log line is the only other signal.
	if (endpoint == null) {
	    Logger.error(TAG, "getInstance() must be called only after call init with a not null endpoint");
	    return null;
	}
	// The object is created on the first call made after init, and every later call returns that
	// same object.
	if (instance == null) {
	    instance = new WebRequestsContainer();
	}
	return instance;
    }

    /**
     * Initializes and instance of the container
     */
    private WebRequestsContainer() {
	// Order matters: addRequestsToLists reads the fields this call fills. Run first, it would add
	// nulls, and the loops in setAuthenticationToken and setLanguageCode would throw
	// NullPointerException on them.
	createWebRequests();
	addRequestsToLists();
    }

    /**
     * Gets the complete endpoint.
     * 
     * @param pathPart
     *            The path to append to the endpoint.
     * @return The completed endpoint.
     */
    private String getEndpoint(String pathPart) {
	// Joins with one slash and nothing else: base E and part accounts give E/accounts, while a
	// base ending in a slash would give E//accounts.
	return String.format("%s/%s", endpoint, pathPart);
    }

    /**
     * Gets the complete endpoint.
     * 
     * @param pathPart
     *            The path to append to the endpoint.
     * @return The completed endpoint.
     */
    private String getNonAuthEndpoint(String pathPart) {
	// Same join as getEndpoint but on the non-authenticated base; called only for the exchange
	// request.
	return String.format("%s/%s", nonAuthEndpoint, pathPart);
    }
    
    /**
     * Gets the complete endpoint.
     * 
     * @param pathPart
     *            The path to append to the endpoint.
     * @return The completed endpoint.
     */
    private String getGeoFindEndpoint(String pathPart) {
	// Same join on the geo-find base; called only for the inquiry request.
	return String.format("%s/%s", geoFindEndpoint, pathPart);
    }
    
    /**
     * Creates all the web requests.
     */
    private void createWebRequests() {
			// Each request receives a URL string built at this moment from the current static
			// bases, so later changes to those bases do not reach it.
			_accountWebRequests = new AccountWebRequests(getEndpoint(ACCOUNT_PATH_PART));
			_menuWebRequests = new MenuWebRequests(getEndpoint(MENU_PATH_PART));
			_extractsWebRequests = new ExtractsWebRequests(getEndpoint(EXTRACT_PATH_PART));
			_authenticationWebRequests = new AuthenticationWebRequests(getEndpoint(AUTHENTICATION_PTAH_PART));
			_conversationsWebRequests = new ConversationsWebRequests(getEndpoint(CONVERSATION_PATH_PART));
			_cardWebRequests = new CardWebRequests(getEndpoint(CARDS_PATH_PART));
			_transfersWebRequests = new TransfersWebRequests(getEndpoint(TRANSFER_PATH_PART));
			_customerOperationWebRequests = new CustomerOperationWebRequests(getEndpoint(OPERATIONS_PATH_PART));
			_customersWebRequests = new CustomersWebRequests(getEndpoint(CUSTOMERS_PATH_PART));
			_homeWebRequests = new HomeWebRequests(getEndpoint(HOME_PATH_PART));
			_beneficiaryWebRequests = new BeneficiaryWebRequests(getEndpoint(BENEFICIARIES));
			_notificationsWebRequests = new NotificationsWebRequests(getEndpoint(NOTIFICATIONS_PATH_PART));
			_exchangeWebRequests = new ExchangeWebRequests(getEndpoint(EXCHANGE_PATH_PART));

				_checksWebRequests = new ChecksWebRequests(getEndpoint(CHECKS_PATH_PART));

				_branchesWebRequests = new BranchesWebRequests(getEndpoint(BRANCHES_PATH_PART));

				_channelsWebRequests = new ChannelsWebRequests(getEndpoint(CHANNELS_PATH_PART));

        // The two image requests are nested under customers: E/customers/mobileimage and
        // E/customers/image.
        _mobileImageWebRequests = new MobileImageWebRequests(getEndpoint(CUSTOMERS_PATH_PART + "/" + MOBILE_IMAGE_PATH_PART));
        _imageWebRequests = new ImageWebRequests(getEndpoint(CUSTOMERS_PATH_PART + "/" + IMAGE_PATH_PART));
				
        _favoritesWebRequests = new FavoriteWebRequests(getEndpoint(FAVORITES_PATH_PART));
				
				// These two requests are both bound to E/payments.
				_paymentOperatorsWebRequests = new PaymentOperatorsWebRequests(getEndpoint(PAYMENTS_PATH_PART));
        _aoPaymentsWebRequests = new AOPaymentsWebRequests(getEndpoint(PAYMENTS_PATH_PART));
				
        // The only request on the geo-find base, giving G/inquiry; it is still filed in the
        // authenticated list and so receives the session token.
        _inquiryWebRequests = new InquiryWebRequests(getGeoFindEndpoint(INQUIRY_PATH_PART));
				
        _challengesWebRequests = new ChallengesWebRequests(getEndpoint(CHALLENGE_PATH_PART));
        // Uses its own path part on the authenticated base, E/migration, not the authentication
        // path.
        _migrationWebRequest = new AuthenticationWebRequests.MigrationWebRequest(getEndpoint(MIGRATION_PATH_PART));
        _operatorsWebRequests = new OperatorsWebRequests(getEndpoint(OPERATOR_PARTIAL_PATH));
        
        _financialWebRequests = new FinancialWebRequests(getEndpoint(FINANCIAL_PATH_PART));
        
        _mzPaymentsInterbancosWebRequests = new MZPaymentsWebRequests(getEndpoint(PAYMENTS_INTERBANCOS_PATH_PART));
        _mzPaymentsSysappWebRequests = new MZPaymentsSysappWebRequests(getEndpoint(PAYMENTS_SYSAPP_PATH_PART));
				
        _termsWebRequests = new TermsWebRequests(getEndpoint(TERMS_PATH_PART));
        
        _kambaWebRequests = new KambaWebRequests(getEndpoint(KAMBA_PARTIAL_PATH));
        _customerWebRequests = new CustomerWebRequests(getEndpoint(CUSTOMER_PARTIAL_PATH));
	
		// The only request on the non-authenticated base, N/exchange, separate from the
		// authenticated E/exchange request.
		_nonAuthExchangeWebRequests = new NonAuthExchangeWebRequests(getNonAuthEndpoint(EXCHANGE_PATH_PART));
	
		// Built on the authenticated base at E/customers, the same URL as _customersWebRequests,
		// yet filed in the non-authenticated list below.
		_createCustomerWebRequests = new CreateCustomerWebRequests(getEndpoint(CUSTOMERS_PATH_NAME));

    }

    /**
     * Adds all the web requests to the list. These lists are used to efficiently set the token for all the authenticated requests and the
     * language code for all requests.
     */
    private void addRequestsToLists() {
	// Every request made in createWebRequests except the last two goes here, 31 in all. A new
	// request must be added both there and here, or it gets neither the token nor the language
	// code.
	_authWebRequests.add(_accountWebRequests);
	_authWebRequests.add(_menuWebRequests);
	_authWebRequests.add(_extractsWebRequests);
	_authWebRequests.add(_authenticationWebRequests);
	_authWebRequests.add(_conversationsWebRequests);
	_authWebRequests.add(_cardWebRequests);
	_authWebRequests.add(_transfersWebRequests);
				_authWebRequests.add(_customerOperationWebRequests);
				_authWebRequests.add(_customersWebRequests);
				_authWebRequests.add(_homeWebRequests);
				_authWebRequests.add(_beneficiaryWebRequests);
				_authWebRequests.add(_notificationsWebRequests);
				_authWebRequests.add(_exchangeWebRequests);

				_authWebRequests.add(_checksWebRequests);

				_authWebRequests.add(_branchesWebRequests);

				_authWebRequests.add(_channelsWebRequests);

        _authWebRequests.add(_mobileImageWebRequests);
        _authWebRequests.add(_imageWebRequests);

				_authWebRequests.add(_favoritesWebRequests);
				
				_authWebRequests.add(_paymentOperatorsWebRequests);
        _authWebRequests.add(_aoPaymentsWebRequests);
				
        _authWebRequests.add(_inquiryWebRequests);
				
        _authWebRequests.add(_challengesWebRequests);
        _authWebRequests.add(_migrationWebRequest);
        _authWebRequests.add(_operatorsWebRequests);
        
        _authWebRequests.add(_financialWebRequests);
        
        _authWebRequests.add(_mzPaymentsInterbancosWebRequests);
        _authWebRequests.add(_mzPaymentsSysappWebRequests);
        
        _authWebRequests.add(_termsWebRequests);
        
        _authWebRequests.add(_kambaWebRequests);
        _authWebRequests.add(_customerWebRequests);

			// These two receive setLanguageCode but are skipped by setAuthenticationToken.
			_nonAuthWebRequests.add(_nonAuthExchangeWebRequests);
	
			_nonAuthWebRequests.add(_createCustomerWebRequests);
    }

    /**
     * Gets the account web requests.
     * 
     * @return the account web requests
     */
    public AccountWebRequests getAccountWebRequests() {
	return _accountWebRequests;
    }

		/**
		 * Gets the menu web requests.
		 *
		 * @return the menu web requests
		 */
		public MenuWebRequests getMenuWebRequests() {
			return _menuWebRequests;
		}
	
    /**
     * Gets the extracts web requests.
     * 
     * @return the extracts web requests
     */
    public ExtractsWebRequests getExtractsWebRequests() {
	return _extractsWebRequests;
    }

    /**
     * Gets the authentication web requests.
     * 
     * @return the authentication web requests
     */
    public AuthenticationWebRequests getAuthenticationWebRequests() {
	return _authenticationWebRequests;
    }

    /**
     * Gets the conversations web requests.
     * 
     * @return the conversations web requests
     */
    public ConversationsWebRequests getConversationsWebRequests() {
	return _conversationsWebRequests;
    }
	
	public TransfersWebRequests getTransfersWebRequests() {
		return _transfersWebRequests;
	}
	
	
	public CardWebRequests getCardWebRequests() {
		return _cardWebRequests;
	}

		public CustomerOperationWebRequests getCustomerOperationWebRequests() {
			return _customerOperationWebRequests;
		}

		public HomeWebRequests getHomeWebRequests() {
			return _homeWebRequests;
		}

		public CustomersWebRequests getCustomersWebRequests() {
			return _customersWebRequests;
		}

		public BeneficiaryWebRequests getBeneficiaryWebRequests() {
			return _beneficiaryWebRequests;
		}
	
		public NotificationsWebRequests getNotificationsWebRequests() {
			return _notificationsWebRequests;
		}
	
		public ExchangeWebRequests getExchangeWebRequests() {
			return _exchangeWebRequests;
		}

	public ChecksWebRequests getChecksWebRequests() {
		return _checksWebRequests;
	}

	/**
	 * Replaces only the field; _authWebRequests still holds the request built at construction, so
	 * the object passed here gets no later token or language code from this container.
	 */
	public void setChecksWebRequests(ChecksWebRequests checksWebRequests) {
		this._checksWebRequests = checksWebRequests;
	}

	public BranchesWebRequests getBranchesWebRequests() {
		return _branchesWebRequests;
	}

	/**
	 * As with setChecksWebRequests, the list entry is not replaced.
	 */
	public void setBranchesWebRequests(BranchesWebRequests branchesWebRequests) {
		this._branchesWebRequests = branchesWebRequests;
	}
	
	public ChannelsWebRequests getChannelsWebRequests() {
		return _channelsWebRequests;
	}

	/**
	 * As with setChecksWebRequests, the list entry is not replaced.
	 */
	public void setChannelsWebRequests(ChannelsWebRequests channelsWebRequests) {
		this._channelsWebRequests = channelsWebRequests;
	}
	
	/**
	 * Gets the favorite web requests
	 * 
	 * @return Favorites web requests
	 */
	public FavoriteWebRequests getFavoritesWebRequests() {
		return _favoritesWebRequests;
	}
	
        public MobileImageWebRequests getMobileImageWebRequests() {
            return _mobileImageWebRequests;
        }
        
        public ImageWebRequests getImageWebRequests() {
            return _imageWebRequests;
        }
	
	
	
	public ChallengesWebRequests getChallengesWebRequests() {
		return _challengesWebRequests;
	}

	/**
	 * The name differs from the field: this returns the payment operators request on E/payments,
	 * not the AO payments one.
	 */
	public PaymentOperatorsWebRequests getPaymentWebRequests() {
		return _paymentOperatorsWebRequests;
	}
  /**
     * Gets the exchange web request, for non authenticated users
     * 
     * @return the exchange web request
     */
    public NonAuthExchangeWebRequests getNonAuthExchangeWebRequests() {
	return _nonAuthExchangeWebRequests;
    }
    
		/**
		 * Gets the AO Payments web request
		 *
		 * @return the AO Payments web requests
		 */
		public AOPaymentsWebRequests getAoPaymentsWebRequests() {
			return _aoPaymentsWebRequests;
		}
    /**
     * Gets the inquiry web request
     * 
     * @return the inquiry web request
     */
    public InquiryWebRequests getInquiryWebRequests() {
	return _inquiryWebRequests;
    }
	
    public AuthenticationWebRequests.MigrationWebRequest getMigrationWebRequest() {
    	return _migrationWebRequest;
    }
    
    public OperatorsWebRequests getOperatorsWebRequests() {
    	return _operatorsWebRequests;
    }
    
    public FinancialWebRequests getFinancialWebRequests() {
	return _financialWebRequests;
    }
	public MZPaymentsWebRequests getMzPaymentsInterbancosWebRequests() {
        return _mzPaymentsInterbancosWebRequests;
    }
    
    public MZPaymentsSysappWebRequests getMzPaymentsSysappWebRequests() {
        return _mzPaymentsSysappWebRequests;
    }

	
    public TermsWebRequests getTermsWebRequests() {
	return _termsWebRequests;
    }
    
    public KambaWebRequests getKambaWebRequests() {
	return _kambaWebRequests;
    }
    
public CustomerWebRequests getCustomerWebRequests() {
	return _customerWebRequests;
    }
    
    public CreateCustomerWebRequests getCreateCustomerWebRequests() {
	return _createCustomerWebRequests;
    }
    
    /**
     * Reaches the authenticated list only, in the order it was filled; the two non-authenticated
     * requests keep whatever token they had. A null token is passed on unchanged.
     */
    public void setAuthenticationToken(String token) {
	for (BaseWebRequests request : _authWebRequests) {
	    request.setAuthenticationToken(token);
	}
    }

    /**
     * Unlike the token, the language code goes to both lists, so all 33 requests filed at
     * construction receive it, first the authenticated ones, then the other two.
     */
    public void setLanguageCode(String languageCode) {
	for (BaseWebRequests request : _authWebRequests) {
	    request.setLanguageCode(languageCode);
	}
	
	for (BaseWebRequests request : _nonAuthWebRequests) {
	    request.setLanguageCode(languageCode);
	}
    }
}
