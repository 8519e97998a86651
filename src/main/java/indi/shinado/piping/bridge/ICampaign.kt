package indi.shinado.piping.bridge

/** A banner whose content comes from the host's campaigns (ICampaignBridge). */
interface ICampaign
