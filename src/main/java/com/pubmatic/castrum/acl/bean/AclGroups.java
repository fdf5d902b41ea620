/*
 * Lists the ACL user groups, each tied to a fixed integer type code, and maps a code back to its
 * group.
 */
package com.pubmatic.castrum.acl.bean;

public enum AclGroups {
    Administrator(0),
    Other(1),
    DevSupport(2),
    AccountManagers(3),
    SalesRepresentatives(4),
    PubMaticOneAdministrator(5),
    AccountingTeam(6),
    AdNetworkSalesRepresentatives(7),
    PubAccountDisableEnableManager(8),
    DataProviderReportUploader(9),
    AdNetworkOps(10),
    AdFlexMargin(11),
    PrivateMarketPlaceSupport(12),
    superadmin(13),
    ActivityLogCannedMessageAdmin(14),
    ActivityLogAdmin(15),
    RTBCreativeReviewAdmin(16),
    SyncupPixelSupport(17),
    PMPDealAdmin(18),
    PublisherOperationsAccountManagers(19),
    PublisherOperationsSpecialists(20),
    DEMANDADMIN(21),
    DEMAND_USER(22),
    CREATIVESERVICES(23),
    DEMANDTEAM(24),
    ADOPS(25),
    PublisherAdmin(26),
    PublisherUser(27),
    RTBDP(28),
    /**
     * The codes have gaps: 29, 40 to 44 and 46 to 50 have no constant, so valueOf returns null for
     * them.
     */
    AccessCredentials(30),
    PMPPubDeals(31),
    PMPPubAutoDeals(32),
    PMPDemandUser(33),
    PMPDemandAdmin(34),
    BRANDCONTROLADMIN(35),
    RTBDSPREPORT(36),
    PUBCONNECT_LEAD_PUBLISHER(37),
    UOESTANDARD(38),
    UOEADVANCED(39),
    PUBCONNECT_PARTNER_PUBLISHER(45),
    PUBCONNECT_CAMPAIGNONLY_PUBLISHER(51),
    PUB_RULES(52)
    ;
    private int type;

    AclGroups(int type){
        this.type = type;
    }

    public int getType(){
        return this.type;
    }
    /**
     * A linear scan returns the first constant with a matching type or null for an unknown code;
     * e.g. valueOf(13) gives superadmin and valueOf(29) gives null. This overloads the built-in
     * valueOf(String), which looks up by constant name instead.
     */
    public static AclGroups valueOf(int type){
        for(AclGroups g: AclGroups.values()){
            if(g.getType() == type){
                return g;
            }
        }
        return null;
    }
}
