/*
 * Holds three domain strings, squareDomain, userDomain and statDomain, together with a
 * CPConsociationTypeEnum from MZConstantEnumEntity. Each value is stored exactly as set with no
 * format check, so a domain may be null, empty or malformed when read.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZServerInfoEntity {
    private String squareDomain;
    private String userDomain;
    private String statDomain;
    /**
     * Null until set; no default constant is chosen here.
     */
    private MZConstantEnumEntity.CPConsociationTypeEnum consociationType;

    public String getSquareDomain() {
        return squareDomain;
    }

    public void setSquareDomain(String squareDomain) {
        this.squareDomain = squareDomain;
    }

    public String getUserDomain() {
        return userDomain;
    }

    public void setUserDomain(String userDomain) {
        this.userDomain = userDomain;
    }

    public String getStatDomain() {
        return statDomain;
    }

    public void setStatDomain(String statDomain) {
        this.statDomain = statDomain;
    }

    public MZConstantEnumEntity.CPConsociationTypeEnum getConsociationType() {
        return consociationType;
    }

    public void setConsociationType(MZConstantEnumEntity.CPConsociationTypeEnum consociationType) {
        this.consociationType = consociationType;
    }
}
