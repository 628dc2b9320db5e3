package com.transsion.kolun.ability.aivoice;

interface IAiVoiceListener {
}
