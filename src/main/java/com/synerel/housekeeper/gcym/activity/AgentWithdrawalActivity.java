package com.synerel.housekeeper.gcym.activity;

/** The agent's withdrawal: the same plain screen as WithdrawalActivity, taking `gold`. */
public class AgentWithdrawalActivity extends WithdrawalActivity {
}
