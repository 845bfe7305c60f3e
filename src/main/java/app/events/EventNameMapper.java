/*
 * Translates fixed UI action labels into underscore-style event names through one shared,
 * stateless instance. The lookup is an exact, case-sensitive string switch. Any unrecognised label
 * yields the empty string. Several different labels collapse onto the same event name, so an event
 * name does not always identify the label it came from.
 */
package app.events;

public final class EventNameMapper {
    /**
     * This is an eager singleton; the private constructor keeps it the only instance. The class
     * holds no fields, so one instance can be shared freely.
     */
    public static final EventNameMapper INSTANCE = new EventNameMapper();

    private EventNameMapper() {}

    // Unknown actions map to an empty event name.
    public final String mapEventName(String action) {
        // A switch on a String calls hashCode, so a null action throws NullPointerException rather
        // than returning the empty string.
        switch (action) {
            // Matching is exact: case, spacing and punctuation must all agree. For example
            // "calendar click" falls to the default and returns "".
            case "Calendar Click":
                return "Calendar_Click";
            // This label must be passed exactly as written here, including the word
            // UserCountByRankModel, or it will not match.
            case "Weekly UserCountByRankModel Click":
                return "Weekly_Rank_Click";
            case "Thanks Box Click":
                return "Thanks_Box_Click";
            case "create Team Clicked":
                return "create_team_clicked";
            case "Sound OnOff Click":
                return "Sound_OnOff_Click";
            case "Terms And Conditions Click":
                return "Terms_and_conditions_click";
            case "Enable Notification Click":
                return "Enable_Notification_Click";
            case "Disable Notification Click":
                return "Disable_Notification_Click";
            // Labels with prices map to names that keep the digits and drop the dot. For example
            // "0.99 Click 2/2" returns "Click_delete_two_099".
            case "0.99 Click 2/2":
                return "Click_delete_two_099";
            case "Submit New Password Click":
                return "Submit_New_Password_Click";
            // This label is distinct from "Add team member Click" below. The two differ only in
            // case and wording but return different names.
            case "add Team Member Clicked":
                return "add_team_member_clicked";
            case "Training Counter_Session Start":
                return "Training_Counter_Session_Start";
            // This is one of five labels that all return join_team_clicked. The other four are
            // "Join team Click", "Search team Click", the join-request label and the team-creation
            // label.
            case "Add team member Click":
                return "join_team_clicked";
            case "Balance Click":
                return "Balance_Click";
            case "Change Password Click":
                return "Change_password_click";
            case "watch And Win From Home":
                return "Watch_And_Win_Click_From_Home_Screen";
            case "Privacy Policy Click":
                return "Privacy_Policy_Click";
            case "search Team Clicked":
                return "search_team_clicked";
            case "Counter_Start_Session Start":
                return "Counter_Start_Session_Start";
            case "Rules Click":
                return "Rules_Click";
            case "Share Referral Link Click":
                return "Share_Referral_Link_Click";
            case "Special Offer Click":
                return "Special_Offer_Click";
            case "Payment History Click":
                return "Payment_History_Click";
            case "Share & Earn Click":
                return "Share_and_Earn_Click";
            case "6.99 Click 2/2":
                return "Click_delete_two_699";
            case "2.99 Click Heart":
                return "Click_Heart_299";
            case "Terms And Condition (? Page) Click":
                return "Terms_and_Condition_help_page_Click";
            case "Join team Click":
                return "join_team_clicked";
            case "Enter Game button click":
                return "Enter_Game";
            case "Save Bank Accounts Click":
                return "Save_Bank_Accounts_Click";
            case "Settings Click":
                return "Settings_Click";
            case "Help Icon Click":
                return "Help_Icon_Click";
            case "Create Bank Accounts Click":
                return "Create_Bank_Accounts_Click";
            case "Top Players Click (All Button)":
                return "Top_players_click_all_button";
            case "Play_Session Start":
                return "Play_Session_Start";
            case "Save Paypal Click":
                return "Save_Paypal_Click";
            case "Search team Click":
                return "join_team_clicked";
            case "Paypal Click":
                return "Paypal_Click";
            case "9.99 Click Heart":
                return "Click_Heart_999";
            case "Sign Out Click":
                return "sign_out_click";
            case "join request sent after searching a team Click":
                return "join_team_clicked";
            case "Take Picture Click":
                return "Take_picture_Click";
            case "14.99 Click Heart":
                return "Click_Heart_1499";
            case "Training_Session Start":
                return "Training_Session_Start";
            case "Bank Click":
                return "Bank_Click";
            case "add Player From Player View":
                return "add_player_from_player_view_clicked";
            case "How To Play Click":
                return "How_to_Play_Click";
            case "Top Players Click":
                return "Top_players_click";
            case "Training Click":
                return "Home_Page_Training_click";
            case "6.99 Click Skip":
                return "Click_skip_699";
            case "Swip Up Click":
                return "Swip_Up_Click";
            case "Make team Click":
                return "make_team_clicked";
            case "join Request Sent Clicked":
                return "join_request_sent_clicked";
            case "watch And Win IAP":
                return "Watch_And_Win_Click_in_IAP_Screen";
            case "Submit Issue Click":
                return "Submit_issue_Click";
            case "3.99 Click 2/2":
                return "Click_delete_two_399";
            case "Top Players Click (Week Button)":
                return "Top_players_click_week_button";
            case "Share and Earn Click in IAP Screen":
                return "Share_and_Earn_Click_in_IAP_Screen";
            case "9.99 Click Skip":
                return "Click_skip_999";
            case "Create Paypal Click":
                return "Create_Paypal_Click";
            case "Cashout Click":
                return "Cashout_Click";
            case "Report Issue Click":
                return "Report_issue_click";
            case "the actual creation of a team Click":
                return "join_team_clicked";
            case "Choose Picture Click":
                return "Choose_picture_click";
            case "1.99 Click Skip":
                return "Click_skip_199";
            default:
                break;
        }
        // An unknown label gives an empty string, never null, so callers must test for emptiness
        // rather than for null.
        return "";
    }
}
