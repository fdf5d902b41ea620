/*
 * Reads an encryption key from the database through an injected DAO. The id passed to the DAO is
 * not stored as a literal: a private method builds it at call time by appending fixed digit pairs
 * to a buffer and then running a chain of string replacements. getSampleTwo passes that id and a
 * fixed name constant to the DAO and returns the result. The DAO must be set through the setter
 * before any key is read.
 */
package com.pubmatic.castrum.acl.util;

import com.pubmatic.castrum.acl.dao.EncryptionKeyDAO;

/** To read encryption keys from database */
public class KeyUtility 
{
    /**
     * Package-private and set only through setEncryptionKeyDAO; it is null until that setter runs.
     */
    EncryptionKeyDAO encryptionKeyDAO;

    /**
     * Fixed names that can be passed to the DAO as the second argument, next to the derived id.
     */
    private static final String SAMPLETWO	= "sampleTwo";
    private static final String SAMPLEONE	= "sampleOne";

    public void setEncryptionKeyDAO(EncryptionKeyDAO encryptionKeyDAO)
    {
        this.encryptionKeyDAO = encryptionKeyDAO;
    }

    /**
     * Builds a digit string the same way as getRandomNumberTwo but with a different replacement
     * chain, so the two methods return different ids.
     */
    private String getRandomNumberOne()
    {
        String    val11    = "1";
        String    samp    = "5";
        String    sam    = "6";
        String    var2sec    = "7";
        String    khaali    = "9";

        StringBuffer buffer    = new StringBuffer();

        buffer.append("" + khaali + khaali);    
        buffer.append("" + khaali + val11);    
        buffer.append("" + khaali + khaali);    
        buffer.append("" + khaali + val11);    
        buffer.append("" + val11 + khaali);    
        buffer.append("" + val11 + sam);    
        buffer.append("" + var2sec + sam);    
        buffer.append("" + var2sec + sam);    
        buffer.append("" + sam + var2sec);    
        buffer.append("" + val11 + khaali + sam + khaali);    

        samp = buffer.toString();    
        // replaceAll takes a regular expression, but every pattern here is plain digits, so each
        // call matches its text literally.
        samp = samp.replaceAll("99", "");    
        samp = samp.replaceAll("3", "");    
        sam = samp.replaceAll("19", "16");    
        samp = sam.replaceAll("3", "");    
        samp = samp.replaceAll("6", "");    
        samp = samp.replaceAll("4", "");    
        samp = samp.replaceAll("71", "");    
        samp = samp.replaceAll("2", "3");    
        samp = sam.replaceAll("9171", "19178");    
        sam = samp.replaceAll("81", "");    
        samp = samp.replaceAll("9", "99");    
        sam = samp.replaceAll("0", "");    

        return sam;
    }

    /** Derives the lookup id of the encryption key from a scrambled digit string. */
    private String getRandomNumberTwo()
    {
        String    val11    = "1";
        String    samp    = "5";
        String    sam    = "6";
        String    var2sec    = "7";
        String    khaali    = "9";

        StringBuffer buffer    = new StringBuffer();

        buffer.append("" + khaali + khaali);    
        buffer.append("" + khaali + val11);    
        buffer.append("" + khaali + khaali);    
        buffer.append("" + khaali + val11);    
        buffer.append("" + val11 + khaali);    
        buffer.append("" + val11 + sam);    
        buffer.append("" + var2sec + sam);    
        buffer.append("" + var2sec + sam);    
        buffer.append("" + sam + var2sec);    
        buffer.append("" + val11 + khaali + sam + khaali);

        samp = buffer.toString();    
        // The order of replacements matters: each step works on the output of the one before it,
        // so reordering or dropping a step changes the id.
        samp = samp.replaceAll("6", "");    
        samp = samp.replaceAll("4", "");    
        samp = samp.replaceAll("99", "");    
        samp = samp.replaceAll("3", "");
        samp = samp.replaceAll("71", "");
        samp = samp.replaceAll("2", "3");
        sam = samp.replaceAll("19", "91");
        samp = sam.replaceAll("3", "");
        samp = samp.replaceAll("99", "9");
        sam = samp.replaceAll("0", "");
        samp = sam.replaceAll("9117", "19187");
        sam = samp.replaceAll("18", "");

        return sam;
    }

    /** Gets the one sample.
     *
     * @return the one sample
     */


    public String getSampleTwo()
    {
        // Calls the DAO with the derived id and the SAMPLEONE name; this throws a
        // NullPointerException if setEncryptionKeyDAO has not been called.
        return encryptionKeyDAO.getEncryptionKey(getRandomNumberTwo(), SAMPLEONE);
    }
	
}
