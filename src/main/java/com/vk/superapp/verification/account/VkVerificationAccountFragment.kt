package com.vk.superapp.verification.account

import androidx.fragment.app.Fragment

/**
 * The account verification screen that [VkVerificationAccountFragmentFactory] builds; the host's
 * factory supplies the real screen.
 */
abstract class VkVerificationAccountFragment : Fragment()
