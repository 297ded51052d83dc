package unnamed;

import java.util.HashMap;

import pt.inm.bancomais.screens.MainScreen;
import pt.inm.banka.webrequests.entities.responses.payments.operators.PaymentOperatorResponseData;

/**
 * Encapsulates the routing logic when the user selects a payment service.
 * Each service's flow string selects the fragment it is redirected to.
 */
public class PaymentFlowRouter
{
    /**
     * This is responsible for initializing the appropriate Fragment for each flow
     */
    public interface FlowHandler
    {
        /**
         * Opens the screen for the given operator. Called only for the flow key the handler was
         * registered under.
         */
        void handle( PaymentOperatorResponseData paymentOperator );
    }

    private MainScreen screen;
    private HashMap<String, FlowHandler> flowHandlers;

    public PaymentFlowRouter( MainScreen screen )
    {
        this.screen = screen;
        initFlowHandlers();
    }

    /**
     * Registers a FlowHandler for each possible flow. If you add a new flow, create a FlowHandler here.
     */
    private void initFlowHandlers()
    {
        // Keys must match getFlow() exactly, including case.
        flowHandlers = new HashMap<>();

        //Interbancos flows
        flowHandlers.put( "interbancos_reference", new FlowHandler()
        {
            @Override
            public void handle( PaymentOperatorResponseData paymentOperator )
            {
                screen.replaceFragmentWithBackStack( InterbancosPaymentFragment.newInstance( paymentOperator ) );
            }
        } );

        flowHandlers.put( "interbancos_multichoice", new FlowHandler()
        {
            @Override
            public void handle( PaymentOperatorResponseData paymentOperator )
            {
                screen.replaceFragmentWithBackStack( MultichoicePaymentFragment.newInstance( paymentOperator ) );
            }
        } );

        flowHandlers.put( "interbancos_recharge", new FlowHandler()
        {
            @Override
            public void handle( PaymentOperatorResponseData paymentOperator )
            {
                screen.replaceFragmentWithBackStack( RechargeServiceFragment.newInstance( paymentOperator ) );
            }
        } );

        //"sa_" flows
        flowHandlers.put( "sa_jue_reference", new FlowHandler()
        {
            @Override
            public void handle( PaymentOperatorResponseData paymentOperator )
            {
                screen.replaceFragmentWithBackStack( SysappPaymentFragment.newInstance( paymentOperator ) );
            }
        } );

        // Both "sa_" flows open the same fragment; only the operator passed in differs.
        flowHandlers.put( "sa_inss_reference", new FlowHandler()
        {
            @Override
            public void handle( PaymentOperatorResponseData paymentOperator )
            {
                screen.replaceFragmentWithBackStack( SysappPaymentFragment.newInstance( paymentOperator ) );
            }
        } );
    }

    /**
     * Routes to the correct screen based on the service's flow, see initFlowHandlers()
     */
    public void routePayment( PaymentOperatorResponseData paymentOperator )
    {
        if( flowHandlers != null )
        {
            // paymentOperator must not be null. A null or unknown flow finds no handler, so the
            // error is logged and no navigation happens.
            FlowHandler handler = flowHandlers.get( paymentOperator.getFlow() );
            if( handler == null )
            {
                Logger.error( PaymentFlowRouter.class.getSimpleName(), "Flow " + paymentOperator.getFlow() + " not found!" );
            }
            else
            {
                handler.handle( paymentOperator );
            }
        }
    }
}
